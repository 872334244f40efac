/*
 * Shows the user's collection list as a paged, checkable RecyclerView with pull-to-refresh and
 * load-more, and cancels the checked entries. onActivityCreated requests the first page through
 * the presenter and builds the list, and the presenter answers through set_collection_list or
 * setListFail. Each row wraps a CollectionData with its own map whose "str" entry holds the row's
 * checked state. That state is shared by the row checkboxes, the select-all box and the cancel
 * button. After each response, setRefresh rebinds the refresh listener so load-more sends the last
 * item's id as the paging cursor.
 */
package com.j176163009.gkv.mvp.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseFragment
import com.j176163009.gkv.mvp.contact.BabyContact
import com.j176163009.gkv.mvp.model.callback.OnCheckClickListener
import com.j176163009.gkv.mvp.model.entity.BabyListData
import com.j176163009.gkv.mvp.model.entity.CollectionData
import com.j176163009.gkv.mvp.presenter.BabyPresenter
import com.j176163009.gkv.mvp.view.activity.GoodsDetailActivity
import com.j176163009.gkv.mvp.view.adapter.BabyListAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.fragment_baby.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity

class BabyFragment : BaseFragment<BabyPresenter>(), BabyContact.View {
    /**
     * Replaced with a fresh empty adapter by setListFail, while the other methods dereference it
     * with !! and assume initList has already created it.
     */
    private var adapter: BabyListAdapter? = null
    /**
     * Stays true until a list response arrives and is set true again after a cancel, so an "empty"
     * result can be told apart as "nothing collected" or "no more pages".
     */
    private var isFirst: Boolean = true

    /**
     * Handles "error" and "empty"; any other value only resets the refresh listener with an empty
     * cursor at the end of the method.
     */
    override fun setListFail(errOrEmp: String) {
        // Returns early when the layout view is no longer present.
        if (refreshLayout == null) return
        when (errOrEmp) {
            "error" -> { //网络连接失败
                val mTitles = ArrayList<BabyListData>()
                adapter = BabyListAdapter(mTitles)
                recyclerView.adapter = adapter
                // The new adapter has no rows, so the inflated error layout is what the user sees.
                adapter!!.setEmptyView(layoutInflater.inflate(R.layout.error_view,null))
                refreshLayout.finishRefresh(false)//传入false表示刷新失败
                refreshLayout.finishLoadMore(false)
            }
            "empty" -> {
                // No page has loaded yet, so the collection is truly empty: both gestures are
                // disabled and the empty layout gets the collect_empty image.
                if (isFirst){ //第一次加载成功
                    refreshLayout.setEnableRefresh(false)
                    refreshLayout.setEnableLoadMore(false)
                    val mTitles = ArrayList<BabyListData>()
                    adapter = BabyListAdapter(mTitles)
                    recyclerView.adapter = adapter
                    val inflate = layoutInflater.inflate(R.layout.empty_view, null)
                    inflate.find<ImageView>(R.id.img).setImageResource(R.drawable.collect_empty)
                    adapter!!.setEmptyView(inflate)
                }else {    //暂无更多数据
                    refreshLayout.finishRefresh(true)//传入false表示刷新失败
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        }
        //再次进入初始化刷新数据请求
        setRefresh("")
    }

    /**
     * Reloads from the first page with isFirst reset, so that cancelling the last entries shows
     * the empty view rather than "no more data".
     */
    override fun setCancelCollectSuccess() {
        isFirst = true
        getUserCollecList("","", true)
        initPresenter()
    }

    /**
     * When type is "loadMore" the rows are appended; any other type replaces the whole list.
     */
    override fun set_collection_list(data: List<CollectionData>, type: String) {
        isFirst = false
        if (refreshLayout == null) return
        if (type == "loadMore") {
            val vehicle = ArrayList<BabyListData>()
            val number = data.size
            for (i in 0 until number) {
                val map = HashMap<String, Boolean>()
                // Every new row starts unchecked.
                map["str"] = false
                vehicle.add(BabyListData(data[i], map))
            }
            adapter!!.addData(vehicle)
        }else{
            val vehicle = ArrayList<BabyListData>()
            refreshLayout.finishRefresh()
            setData(data, vehicle)
        }

        // Appended rows are unchecked, so the select-all box is recomputed from the whole list.
        setIsCheck()

        if (refreshLayout==null)  return
        if (data.isNotEmpty()) {
            refreshLayout.finishLoadMore() //关闭刷新动画
            // The last id becomes the next cursor; for example, if the page ends with id 57, the
            // next load-more sends from "57".
            setRefresh(data[data.size-1].id.toString())  //刷新next请求参数
        }else{
            refreshLayout.finishLoadMoreWithNoMoreData()
            // With zero rows, setIsCheck finds count 0 equal to size 0 and checks select-all, so
            // it is cleared here.
            mCheckBoxShoppingCarTotal.isChecked = false
        }
        //条目点击监听事件
        setListener(data)
    }

    /**
     * Select-all is checked only when every row's "str" flag is true.
     */
    private fun setIsCheck() {
        var count = 0
        for (i in 0 until adapter!!.data.size) {
            if (adapter!!.data[i].map["str"]!!){
                count++
            }
        }
        mCheckBoxShoppingCarTotal.isChecked = (count == adapter!!.data.size)
    }

    /**
     * The cursor is captured by the new listener, while refresh always sends an empty cursor to
     * restart from the first page.
     */
    private fun setRefresh(str: String) {
        //刷新
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) { //加载更多
                getUserCollecList(str,"loadMore", false)
            }
            override fun onRefresh(refreshLayout: RefreshLayout) { //下拉刷新
                getUserCollecList("", "refresh",false)

            }
        })
    }

    override fun initPresenter(): BabyPresenter = BabyPresenter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_baby, container, false)
    }

    override fun initView() {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        getUserCollecList("","", true)
        initList()
    }

    //收藏列表
    private fun getUserCollecList(str: String, type: String, boolean: Boolean) {
        // Serialised as {"from":str,"direct":"next","size":"10"}; an empty "from" asks for the
        // first page.
        val childrenMap = LinkedHashMap<String, String>()
        childrenMap["from"] = str
        childrenMap["direct"] = "next"
        childrenMap["size"] = "10"
        val body =
            RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(childrenMap))
        // The flag picks the presenter call: user_dialog_collection_list for the initial load and
        // after a cancel, and user_collection_list for the refresh and load-more gestures.
        if (boolean)
            mPresenter?.user_dialog_collection_list(body, type)
        else
            mPresenter?.user_collection_list(body, type)
    }

    //条目点击监听事件
    private fun setListener(data: List<CollectionData>) {
        // The row is looked up in the adapter's current data at click time, so the goods id
        // matches what is shown.
        adapter!!.setOnItemClickListener { baseAdapter, view, position ->
            activity!!.startActivity<GoodsDetailActivity>("goodsId" to adapter!!.data[position].collectionData.goodsId)
        }

        adapter!!.setOnItemListener(object : OnCheckClickListener {
            override fun onItemCheck(checkBox: CheckBox, position: Int) {
                if (checkBox.isChecked) {
                    // The map is updated only when the checkbox tag equals this position; the full
                    // count below runs either way.
                    if (checkBox.tag != null && checkBox.tag == position) {
                        val modeList: List<BabyListData> = adapter!!.data
                        modeList[position].map["str"] = true
                        adapter!!.notifyDataSetChanged()
                    }
                    var count = 0
                    for (i in 0 until adapter!!.data.size) {
                        if (adapter!!.data[i].map["str"]!!){
                            count++
                        }
                    }
                    // This branch can only turn select-all on; turning it off is left to the
                    // unchecked branch.
                    if (count == adapter!!.data.size) {
                        mCheckBoxShoppingCarTotal.isChecked = true
                    }
                } else {
                    if (checkBox.tag != null && checkBox.tag == position) {
                        val modeList:List<BabyListData> = adapter!!.data
                        modeList[position].map["str"] = false
                    }
                    // Unchecking any row always clears select-all.
                    mCheckBoxShoppingCarTotal.isChecked = false
                }
            }
        })
    }

    /**
     * Called from setData on every full reload, so the two click listeners are set again each
     * time.
     */
    private fun setClick() {
        mCheckBoxShoppingCarTotal.setOnClickListener {
            val modeList: List<BabyListData> = adapter!!.data
            for (i in 0 until modeList.size) {
                // Copies the select-all box's new state to every row, then redraws.
                modeList[i].map["str"] = mCheckBoxShoppingCarTotal.isChecked
            }
            adapter!!.notifyDataSetChanged()
        }

        //取消收藏
        mButtonCancelCollect.setOnClickListener {
            // Checked ids are joined with commas; for ids 3 and 8 the loop builds "3,8," and the
            // trailing comma is cut to give "3,8". With nothing checked, an empty string is still
            // sent.
            var str: String = ""
            val modeList = adapter?.data as MutableList<BabyListData>
            for (i in 0 until modeList.size) {
                if (modeList[i].map["str"] == true) {
                    str = str + modeList[i].collectionData.id.toString() + ","
                }
            }
            if (str.isNotEmpty()) {
                str = str.substring(0, str.length - 1)
            }
            val childrenMap = LinkedHashMap<String, String>()
            childrenMap["collectionIds"] = str
            val body = RequestBody.create(
                "application/json; charset=utf-8".toMediaTypeOrNull(),
                Gson().toJson(childrenMap)
            )
            mPresenter?.cancel_collection(body)
        }
    }

    /**
     * Wraps each item as an unchecked row, replaces the adapter data and reattaches the click
     * handlers.
     */
    private fun setData(data: List<CollectionData>, mTitles1: ArrayList<BabyListData>) {
        val number = data.size
        for (i in 0 until number) {
            val map = HashMap<String, Boolean>()
            map["str"] = false
            mTitles1.add(BabyListData(data[i], map))
        }
        adapter!!.replaceData(mTitles1)
        setClick()
    }

    private fun initList() {
        // If the fragment has no activity this is null, and the !! on the next line throws.
        val mLayoutManager = activity?.let { LinearLayoutManager(it) }
        mLayoutManager!!.orientation = LinearLayoutManager.VERTICAL
        recyclerView!!.layoutManager = mLayoutManager
        val mDividerItemDecoration = DividerItemDecoration(activity, LinearLayoutManager.VERTICAL)
        mDividerItemDecoration.setDrawable(resources.getDrawable(R.drawable.recylerview_divider))
        recyclerView.addItemDecoration(mDividerItemDecoration)
        val mTitles = ArrayList<BabyListData>()
        adapter = BabyListAdapter(mTitles)
        recyclerView.adapter = adapter
    }
}
