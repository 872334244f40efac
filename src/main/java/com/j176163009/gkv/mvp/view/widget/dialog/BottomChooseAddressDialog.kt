/*
 * Shows a bottom sheet that walks the user through picking a province, then a city, then a
 * district, and reports the three names and ids to a listener. onCreateDialog builds the window,
 * tabs and list; onActivityCreated then asks the presenter for the top level, and the presenter
 * hands each level back through setAddress, which refills the one shared list the adapter draws.
 * Tapping a row stores that level's choice, clears the levels below it, renames the tabs and
 * selects the next tab, whose listener empties the list and requests the children of the new
 * choice. A district tap with all three levels set calls the listener and closes the dialog.
 */
package com.j176163009.gkv.mvp.view.widget.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseDialogFragment
import com.j176163009.gkv.mvp.contact.ChooseAddressContact
import com.j176163009.gkv.mvp.model.entity.AddressChoose
import com.j176163009.gkv.mvp.presenter.ChooseAddressPresenter
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.ywp.addresspickerlib.tablayout.TabLayout

/**
 * 主选择底部Dialog
 */
class BottomChooseAddressDialog(mContext: AppCompatActivity? = null) : BaseDialogFragment<ChooseAddressPresenter>(), ChooseAddressContact.View {

    /**
     * The one list the adapter reads directly; setAddress and the tab listener change its contents
     * in place rather than assigning a new list, so the adapter keeps seeing the current rows.
     */
    var mRvData: MutableList<AddressChoose>? = ArrayList()

    private var mAdapter: AddressAdapter? = null
    var mOnAddressPickerSureListener: OnAddressPickerSureListener? = null
    /**
     * Resolved on first use: the activity passed to the constructor if there is one, else the host
     * activity, which requires the fragment to be attached at that moment.
     */
    val mContext: AppCompatActivity by lazy { mContext ?: requireActivity() as AppCompatActivity }
    /*默认的item字体选中颜色*/
    private val defaultSelectedColor = Color.parseColor("#875DE7")
    /*默认的item字体未选中颜色*/
    private val defaultUnSelectedColor = Color.parseColor("#2C3240")
    /*确定按钮不可点击颜色*/
    private val defaultSureUnClickColor = Color.parseColor("#7F7F7F")
    /*确定按钮可点击颜色*/
    private val defaultSureCanClickColor = Color.parseColor("#50AA00")
    /*默认的tablayout数量3个*/
    private val defaultTabCount = 3
    private val defaultProvince = "请选择省份"
    val defaultCity = "请选择市"
    val defaultDistrict = "请选择区/镇"
    /**
     * Current choice per level; a new province clears city and district, and a new city clears
     * district, so lower choices are dropped whenever a higher one changes.
     */
    var mSelectProvice: AddressChoose? = null
    var mSelectCity: AddressChoose? = null
    var mSelectDistrict: AddressChoose? = null

    /**
     * Row index of each level's last pick, used to scroll back to it when its tab is shown again;
     * for example, picking row 4 of the provinces makes a later return to tab 0 scroll to row 4.
     * Lower levels fall back to 0 when a higher choice changes.
     */
    var mSelectProvicePosition = 0
    var mSelectCityPosition = 0
    var mSelectDistrictPosition = 0

    /**
     * Called by the presenter with one level's regions; it dereferences mAdapter, which initTab
     * creates inside onCreateDialog, so results must not arrive before the dialog is built.
     */
    override fun setAddress(data: List<AddressChoose>, position: Int) {
        mRvData!!.clear()
        mRvData!!.addAll(data)
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * The presenter is given this view so it can deliver results back through setAddress.
     */
    override fun initPresenter(): ChooseAddressPresenter {
        return ChooseAddressPresenter(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A copy the system recreates has lost what its host handed it when it opened it, and
        // closes.
        if (savedInstanceState != null) {
            dismiss()
            return
        }
        // Runs after onCreateDialog, so the tabs and adapter already exist when the first request,
        // for the top level with parent id "0", goes out.
        initView()
    }


    /**
     * The close icon dismisses without notifying the listener, so any partial choice is dropped.
     */
    private fun setClick(Close: ImageView) {
        Close.setOnClickListener {
            dialog!!.dismiss()
        }
    }


    override fun initView() {
        initData1("0", 0)
    }

    /**
     * Sets up three tabs titled with the placeholder prompts, then creates the adapter; the
     * adapter must exist before setAddress or any tab selection runs, since both dereference it
     * with !!.
     */
    private fun initTab(tlTabLayout: TabLayout, rvList: RecyclerView) {
        tlTabLayout.addTab(tlTabLayout.newTab().setText(defaultProvince)) // 添加tab选项卡
        tlTabLayout.addTab(tlTabLayout.newTab().setText(defaultCity))
        tlTabLayout.addTab(tlTabLayout.newTab().setText(defaultDistrict))
        tlTabLayout.setTabMode(1) // 设置tab模式
        tlTabLayout.setTabGravity(0)
        tlTabLayout.addOnTabSelectedListener(tabSelectedListener)
        rvList.layoutManager = LinearLayoutManager(context)
        mAdapter = AddressAdapter()
        rvList.adapter = mAdapter
    }

    /**
     * Each tab selection empties the list before asking for that level, so the previous level's
     * rows disappear at once; a level whose parent is not chosen yet shows a toast and stays
     * empty. Afterwards the list scrolls to the row last picked on that level.
     */
    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {

        override fun onTabSelected(tab: TabLayout.Tab) {
            mRvData!!.clear()
            when (tab.position) {
                0 -> {
                    initData1("0", 0)
                    mAdapter!!.notifyDataSetChanged()
                    dialog!!.findViewById<RecyclerView>(R.id.rvList).smoothScrollToPosition(mSelectProvicePosition)
                }
                1 -> {
                    if (mSelectProvice != null) {
                        // Cities are requested as children of the chosen province's id, districts
                        // below as children of the chosen city's id.
                        initData1(mSelectProvice!!.id.toString(),1)
                    } else {
                        AppUtil.showToast("请您先选择省份")
                    }
                    mAdapter!!.notifyDataSetChanged()
                    dialog!!.findViewById<RecyclerView>(R.id.rvList).smoothScrollToPosition(mSelectCityPosition)
                }
                2 -> {
                    if (mSelectProvice != null && mSelectCity != null) {
                        initData1(mSelectCity!!.id.toString(),2)
                    } else {
                        AppUtil.showToast("请您先选择省份与城市")
                    }
                    mAdapter!!.notifyDataSetChanged()
                    dialog!!.findViewById<RecyclerView>(R.id.rvList).smoothScrollToPosition(mSelectDistrictPosition)
                }
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
        }
    }

    /**
     * Builds the request with the parent id and passes the level index through to the presenter;
     * if no presenter exists, nothing is requested and the list stays as it is.
     */
    private fun initData1(stringLevel: String, position: Int) {
        val params = LinkedHashMap<String,String>()
        params["parentId"] = stringLevel
        mPresenter?.get_region_by_parent_id(params, position)
    }

    inner class AddressAdapter : RecyclerView.Adapter<AddressAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_address_text, parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Both the highlight and the meaning of a click depend on which tab is selected when
            // the row is bound; the click handler keeps that tab index and this row position from
            // binding time.
            val tl_title = dialog!!.findViewById<TabLayout>(R.id.tlTabLayout)!!
            val selectedTabPosition = tl_title.selectedTabPosition
            holder.mTitle.text = mRvData!![position].name
            // Reset to the plain colour first because holders are reused; only the row whose id
            // matches the stored choice for the current level is then highlighted.
            holder.mTitle.setTextColor(defaultUnSelectedColor)
            when (selectedTabPosition) {
                0 -> if (mRvData!![position] != null) {
                    if (mSelectProvice != null && mRvData!![position].id == mSelectProvice!!.id) {
                        holder.mTitle.setTextColor(defaultSelectedColor)
                    }
                }
                1 -> if (mRvData!![position] != null) {
                    if (mSelectCity != null && mRvData!![position].id == mSelectCity!!.id) {
                        holder.mTitle.setTextColor(defaultSelectedColor)
                    }
                }
                2 -> if (mRvData!![position] != null) {
                    if (mSelectDistrict != null && mRvData!![position].id == mSelectDistrict!!.id) {
                        holder.mTitle.setTextColor(defaultSelectedColor)
                    }
                }
            }
            holder.mTitle.setOnClickListener {
                when (selectedTabPosition) {
                    0 -> {
                        // Choosing a province resets the city and district choices and their tab
                        // titles, shows the name on tab 0, and selecting tab 1 makes the tab
                        // listener load that province's cities.
                        mSelectProvice = mRvData!![position]
                        mSelectDistrict = null
                        mSelectCity = null
                        mSelectCityPosition = 0
                        mSelectDistrictPosition = 0
                        val name = dialog!!.findViewById<TabLayout>(R.id.tlTabLayout).getTabAt(1)
                        name!!.text = defaultCity
                        dialog!!.findViewById<TabLayout>(R.id.tlTabLayout).getTabAt(2)!!.text = defaultDistrict
                        dialog!!.findViewById<TabLayout>(R.id.tlTabLayout).getTabAt(0)!!.text = mSelectProvice!!.name
                        dialog!!.findViewById<TabLayout>(R.id.tlTabLayout).getTabAt(1)!!.select()
                        mSelectProvicePosition = position
                    }
                    1 -> {
                        // Same pattern one level down: only the district is reset, and selecting
                        // tab 2 loads the districts of this city.
                        mSelectCity = mRvData!![position]
                        mSelectDistrict = null
                        mSelectDistrictPosition = 0
                        dialog!!.findViewById<TabLayout>(R.id.tlTabLayout).getTabAt(2)!!.text = defaultDistrict
                        dialog!!.findViewById<TabLayout>(R.id.tlTabLayout).getTabAt(1)!!.text = mSelectCity!!.name
                        dialog!!.findViewById<TabLayout>(R.id.tlTabLayout).getTabAt(2)!!.select()
                        mSelectCityPosition = position
                    }
                    2 -> {
                        mSelectDistrict = mRvData!![position]
                        dialog!!.findViewById<TabLayout>(R.id.tlTabLayout).getTabAt(2)!!.text = mSelectDistrict!!.name
                        // Redraws the list so the new district is highlighted, since no tab change
                        // follows this pick.
                        this@AddressAdapter.notifyDataSetChanged()
                        mSelectDistrictPosition = position
                        // The listener fires and the dialog closes only with all three levels set;
                        // otherwise a toast asks the user to finish the address.
                        if (mSelectProvice != null && mSelectCity != null && mSelectDistrict != null) {
                            if (mOnAddressPickerSureListener != null) {
                                mOnAddressPickerSureListener!!.onSureClick(mSelectProvice!!.name, mSelectProvice!!.id.toString(), mSelectCity!!.name, mSelectCity!!.id.toString(), mSelectDistrict!!.name,mSelectDistrict!!.id.toString())
                            }
                            dialog!!.dismiss()
                        } else {
                            AppUtil.showToast("地址还没有选完整哦")
                        }
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            return mRvData!!.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var mTitle: TextView = itemView.findViewById(R.id.itemTvTitle)
        }
    }
    /**
     * Receives the final choice; each id arrives as the string form of that region's id.
     */
    interface OnAddressPickerSureListener {
        fun onSureClick(mProviceName: String,mProviceId: String ,mCityName: String,mCityId: String,mDistrictName: String,mDistrictId: String)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Builds the window: anchored at the bottom, full width, transparent background, the
        // AnimBottom animation style, and touches outside do not close it.
        val dialog = object : Dialog(this.activity!!, R.style.BottomDialog) {

        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.bottom_choose_address)
        dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        dialog.setCanceledOnTouchOutside(false)
        val dialogWindow = dialog.window
        dialogWindow!!.setWindowAnimations(R.style.AnimBottom)
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)
        val dm = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(dm)
        val lp = dialogWindow.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Integer arithmetic on the display height, so a 1920 px tall screen gives a sheet of 1920
        // * 3 / 4 = 1440 px.
        lp.height = dm.heightPixels * 3 / 4
        dialogWindow.attributes = lp
        val close = dialog.findViewById<ImageView>(R.id.close)
        setClick(close)
        val tlTabLayout = dialog.findViewById<TabLayout>(R.id.tlTabLayout)
        val rvList = dialog.findViewById<RecyclerView>(R.id.rvList)
        initTab(tlTabLayout,rvList)
        return dialog
    }

    /**
     * Replaces any earlier listener; it must be set before the district tap to receive the result.
     */
    fun setOnAddressPickerSure(onAddressPickerSureListener: OnAddressPickerSureListener) {
        this.mOnAddressPickerSureListener = onAddressPickerSureListener
    }
}
