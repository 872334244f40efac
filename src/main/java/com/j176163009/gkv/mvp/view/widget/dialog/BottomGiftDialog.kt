/*
 * Shows a gift picker in a bottom dialog and sends a token reward for a video after the user
 * enters a payment password. On creation it asks the presenter for the gift list and the user's
 * balance; the presenter answers through set_video_reward_config and set_my_income. Gifts are
 * paged eight per GridView inside a ViewPager with a dot indicator. The first tap on a gift
 * selects it, and a second tap opens a password dialog. sendGift posts the hashed password with
 * uid and videoId, and on success video_reward_success passes the gift's pic to the listener and
 * closes both dialogs.
 */
package com.j176163009.gkv.mvp.view.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.GridView
import android.widget.ImageView

import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseBottomFragment
import com.j176163009.gkv.extensions.MD5
import com.j176163009.gkv.mvp.contact.BottomGiftContact
import com.j176163009.gkv.mvp.model.entity.GiftDatas
import com.j176163009.gkv.mvp.model.entity.MyDXTIncomeData
import com.j176163009.gkv.mvp.presenter.BottomGiftPresenter
import com.j176163009.gkv.mvp.view.activity.SetPayPsdActivity
import com.j176163009.gkv.mvp.view.adapter.GiftGridViewAdapter
import com.j176163009.gkv.mvp.view.adapter.GiftViewPagerAdapter
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber
import com.lzj.pass.dialog.PayPassDialog
import com.lzj.pass.dialog.PayPassView

import kotlinx.android.synthetic.main.bottom_gift.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.jetbrains.anko.startActivity

/**
 * 礼物列表
 */
class BottomGiftDialog(var uid: Int = 0, mContext: Context? = null, var videoId: Int = 0) : BaseBottomFragment<BottomGiftPresenter>(), BottomGiftContact.View {
    val mContext: Context by lazy { mContext ?: requireActivity() }

    override fun set_my_income(data: MyDXTIncomeData) {
        // Presenter callback; the balance is formatted by getTranslatToNumber and written into the
        // dialog's view, so the dialog must already exist.
        dialog!!.dxtCanUseNum.text = getTranslatToNumber(data.tokenAmount.toString())
    }

    /**
     * Called by the presenter after a successful reward, with the same pay dialog and pic that
     * sendGift handed it.
     */
    override fun video_reward_success(passDialog: PayPassDialog, pic: String) {
        mOnItemClickListener?.onGiftSuccessClick(pic)
        passDialog.dismiss()
        dialog!!.dismiss()
    }

    /**
     * Most gifts a single GridView page holds.
     */
    private val pageSize = 8
    /**
     * Set in set_video_reward_config and read by setOvalLayout to add one dot per page.
     */
    private var pageCount: Int = 0
    /**
     * Index of the dot currently highlighted; starts at 0 to match the first page.
     */
    private var curIndex: Int = 0
    private var mInflater: LayoutInflater? = null
    private var mPagerList: MutableList<View>? = null
    /**
     * Kept so a page change can refresh every page's grid, not only the visible one.
     */
    private val gifGridViewAdapters = arrayListOf<GiftGridViewAdapter>()
    private var mOnItemClickListener: OnItemClickListener? = null

    override fun set_video_reward_config(data: List<GiftDatas>) {
        mInflater = LayoutInflater.from(mContext)
        // Rounds up so a partial last page still gets a grid: 17 gifts give ceil(17 / 8.0) = 3
        // pages, and 0 gifts give 0 pages and no grids.
        pageCount = Math.ceil(data.size * 1.0 / pageSize).toInt()
        mPagerList = arrayListOf<View>()
        for (i in 0 until pageCount) {
            val view: GridView = mInflater!!.inflate(R.layout.bottom_gift_gridview, dialog!!.viewPager, false) as GridView
            // Each adapter gets the full list plus its page index i.
            val gridviewAdapter = GiftGridViewAdapter(mContext, data, i)
            view.adapter = gridviewAdapter
            gifGridViewAdapters.add(gridviewAdapter)
            // The loop matches id_ against each index j in the full list, so a tapped item's id
            // must equal its position in data for the right gift to be picked.
            view.setOnItemClickListener { adapterView, itemView, position, id_ ->
                for (j in 0 until data.size) {
                    val giftDatas = data[j]
                    if (j.toLong() == id_) {
                        // Only an already selected gift opens payment: tapping gift 5 selects it,
                        // and tapping it again calls payDialog. Every other gift is cleared, so at
                        // most one stays selected.
                        if (giftDatas.isSelected) {
                            giftDatas.isSelected = true
                            payDialog(giftDatas.rewardToken, giftDatas.pic)
                        } else {
                            giftDatas.isSelected = true
                        }
                    } else {
                        giftDatas.isSelected = false
                    }
                }
                // Refreshes only this page's grid; other pages are refreshed when the user pages
                // to them.
                gridviewAdapter.notifyDataSetChanged()
            }
            mPagerList!!.add(view)
        }
        // Set once all pages are built so the pager sees the complete list.
        dialog!!.viewPager.adapter = GiftViewPagerAdapter(mPagerList!!, mContext)
        setOvalLayout()
    }

    private fun payDialog(rewardToken: Double, pic: String) {
        val dialog = PayPassDialog(activity!!, R.style.dialog_pay_theme)
        // The password dialog ignores outside touches, shows full width and slides in at the
        // bottom.
        dialog.setAlertDialog(false).setWindowSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.4f).setOutColse(false).setGravity(R.style.dialogOpenAnimation, Gravity.BOTTOM)
        val passIn = dialog.payViewPass
        passIn.setForgetText("忘记密码?")
        passIn.setHintText("输入支付密码")
        passIn.setForgetColor(resources.getColor(R.color.pink_money_color))
        passIn.setForgetSize(12f)
        passIn.setPayClickListener(object : PayPassView.OnPayClickListener {
            override fun onPassFinish(passContent: String) {
                // Passes the pay dialog along so the presenter can close it once the reward
                // succeeds.
                sendGift(rewardToken, passContent, dialog, pic)
            }

            override fun onPayForget() {
                // Opens the password setup screen and leaves the pay dialog open.
                mContext.startActivity<SetPayPsdActivity>()
            }

            override fun onPayClose() {
                dialog.dismiss()
            }
        })
    }


    private fun sendGift(rewardToken: Double, passContent: String, dialog: PayPassDialog, pic: String) {
        // Insertion order is kept, so the JSON fields appear in the order added.
        var map = linkedMapOf<String, Any>()
        map.put("accountToId", uid)
        map.put("dxtAmount", rewardToken)
        map.put("videoId", videoId)
        // The password is sent as its MD5 hash, never as typed.
        map.put("payPwd", passContent.MD5())
        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
        mPresenter?.video_reward(body, dialog, pic)
    }


    fun setOvalLayout() {
        // With no pages there are no dots, and getChildAt(0) would return null.
        if (pageCount > 0) {
            for (i in 0 until pageCount) {
                dialog!!.idotLayout.addView(mInflater?.inflate(R.layout.gift_dot, null))
            }

            // Highlights the first dot, since the pager opens on page 0 and curIndex is 0.
            dialog!!.idotLayout.getChildAt(0).findViewById<View>(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected)

            dialog!!.viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(p0: Int) {

                }

                override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

                }

                // Refreshes all grids so a selection cleared on another page shows up, then moves
                // the highlight from curIndex to the new position and records it.
                override fun onPageSelected(position: Int) {
                    if (gifGridViewAdapters != null) {
                        for (adapter in gifGridViewAdapters) {
                            adapter.notifyDataSetChanged()
                        }
                    }
                    dialog!!.idotLayout.getChildAt(curIndex).findViewById<View>(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal)
                    dialog!!.idotLayout.getChildAt(position).findViewById<View>(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected)
                    curIndex = position
                }
            })
        }
    }

    override fun initPresenter(): BottomGiftPresenter {
        return BottomGiftPresenter(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A copy the system recreates has lost what its host handed it when it opened it, and
        // closes.
        if (savedInstanceState != null) {
            dismiss()
            return
        }
        initView()
    }

    /**
     * Starts both requests; their callbacks may arrive in either order.
     */
    override fun initView() {
        initData()
        myIncome()
    }

    private fun myIncome() {
        var map = linkedMapOf<String, String>()
        mPresenter?.my_income(map)
    }

    private fun initData() {
        var map = linkedMapOf<String, String>()
        mPresenter?.get_video_reward_config(map)
    }

    private fun setClick(close: ImageView) {
        close.setOnClickListener { dialog!!.dismiss() }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog: Dialog = object : Dialog(activity!!, R.style.BottomDialog) {}
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.bottom_gift)
        dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        dialog.setCanceledOnTouchOutside(false)

        val window = dialog.window!!
        window.setWindowAnimations(R.style.AnimBottom)
        window.setBackgroundDrawableResource(R.color.transparent)
        val displayMetrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)

        val lp = window.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Multiplies before dividing in integer math: a 2000 px screen gives 2000 * 3 / 5 = 1200
        // px.
        lp.height = displayMetrics.heightPixels * 3 / 5//设置高度为屏幕的3/5
        window.attributes = lp

        // The close icon only dismisses; no reward is sent.
        val close = dialog.findViewById<ImageView>(R.id.close)
        setClick(close)

        return dialog
    }

    interface OnItemClickListener {
        fun onGiftSuccessClick(pic: String)

    }

    /**
     * Replaces any earlier listener; with none set, a successful reward still closes the dialogs
     * but reports nothing.
     */
    fun setOnGiftSuccess(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }
}
