/*
 * Shows goods for one store or category in a two-column grid, paged ten at a time with
 * pull-to-refresh and load-more. getData builds the request from the constructor values and
 * pageNum, and the presenter's reply arrives in setGoodsListData. pageNum holds the next page to
 * request and advances on each successful page. Between onActivityCreated and onDestroy the
 * fragment is registered with ListenerManager, so a broadcast naming its position reloads page
 * one. The constructor values are saved to the Bundle and restored before the first load.
 */
package com.j176163009.gkv.mvp.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseFragment
import com.j176163009.gkv.mvp.contact.StoreSecondContact
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.GoodsSortListData
import com.j176163009.gkv.mvp.presenter.ListenerManager
import com.j176163009.gkv.mvp.presenter.StoreSecondFragmentPresenter
import com.j176163009.gkv.mvp.view.activity.GoodsDetailActivity
import com.j176163009.gkv.mvp.view.adapter.GoodsSortAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_store_second.*
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.jetbrains.anko.startActivity

class StoreSecondFragment(
    var oneCid: Int = 0,
    var sencondId: Int = 0,
    var sId: Int = 0,
    var storeId: String = "",
    var goodsCateId: String = "",
    var position: Int = 0
) : BaseFragment<StoreSecondFragmentPresenter>(), StoreSecondContact.View, IListener {
    /**
     * Next page to ask for: 1 until the first reply arrives, then one past the last page received.
     */
    private var pageNum = 1
    private var secondaryAdapter: GoodsSortAdapter? = null

    override fun notifyAllActivity(str: String?) {
        // The message is split on "&&" and the second part must equal position, so
        // "refreshStoreSecondFragment&&2" reloads only the fragment at position 2.
        if (str!!.contains("refreshStoreSecondFragment") && str.split("&&")[1] == this.position.toString()) {
            // pageNum is 1 only before the first reply, so the reload is skipped while the first
            // page is still pending.
            if (pageNum != 1) {

                if (secondaryAdapter != null) {
                    pageNum = 1
                    getData("refresh")
                }
            }
        }
    }

    override fun setGoodsListData(data: List<GoodsSortListData>, type: String) {
        if (refreshLayout==null){
            return
        }
        // For load-more, an empty page shows the no-more-data footer and leaves pageNum unchanged.
        if (type == "loadMore") {
            if (data.isEmpty()) {
                refreshLayout.finishLoadMoreWithNoMoreData()

            } else {
                pageNum++
                secondaryAdapter!!.addData(data)
                refreshLayout.finishLoadMore()
            }
        } else {
            // The refresh path clears and replaces the rows, and it advances pageNum even when the
            // page is empty.
            if (secondaryAdapter?.data!!.size > 0) {
                secondaryAdapter?.data?.clear()
            }
            refreshLayout.finishRefresh()
            // For example, after a refresh pageNum goes from 1 to 2, so the next load-more asks
            // for page 2.
            pageNum++
            secondaryAdapter!!.replaceData(data)
        }
    }

    override fun initPresenter() = StoreSecondFragmentPresenter(this)

    override fun initView() {
        setSecondaryData(recyclerView)
        getData("refresh")

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_store_second, container, false)
    }

    /**
     * These keys must match the ones read back in onActivityCreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("oneCid", oneCid)
        outState.putInt("sencondId", sencondId)
        outState.putInt("sId", sId)
        outState.putString("storeId", storeId)
        outState.putString("goodsCateId", goodsCateId)
        outState.putInt("position", position)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Restores before initView so the first request uses the saved ids; getInt falls back to
        // the constructor value.
        if(savedInstanceState!=null){
            oneCid=savedInstanceState.getInt("oneCid", oneCid)
            sencondId=savedInstanceState.getInt("sencondId", sencondId)
            sId=savedInstanceState.getInt("sId", sId)
            storeId=savedInstanceState.getString("storeId") ?: storeId
            goodsCateId=savedInstanceState.getString("goodsCateId") ?: goodsCateId
            position=savedInstanceState.getInt("position", position)
        }
        initView()
        setRefresh()
        // Registers for broadcasts only after the list and its first load exist.
        ListenerManager.getInstance().registerListtener(this)

    }

    private fun setSecondaryData(recyclerView: RecyclerView) {
        recyclerView.setHasFixedSize(true)
        // Two columns.
        recyclerView.layoutManager = GridLayoutManager(activity, 2)
        secondaryAdapter = GoodsSortAdapter(mutableListOf())
        recyclerView.adapter = secondaryAdapter
        secondaryAdapter!!.setOnItemClickListener { adapter, _, i ->
            val data = adapter.data[i] as GoodsSortListData
            activity!!.startActivity<GoodsDetailActivity>("goodsId" to data.id)

        }
    }


    private fun getData(type: String) {
        val postMap = linkedMapOf<String, String>()
        // There are three request shapes. An empty storeId sends category ids, with cid taken from
        // sId and secondCid from sencondId. Store "1" takes secondCid from sId, and any other
        // store maps oneCid from goodsCateId, secondCid from oneCid and cid from sId.
        if (storeId == "") {
            postMap.put("cid", sId.toString())
            postMap.put("oneCid", oneCid.toString())
            postMap.put("secondCid", sencondId.toString())
        } else if (storeId == "1") {
            postMap.put("storeId", storeId)
            postMap.put("oneCid", oneCid.toString())
            postMap.put("secondCid", sId.toString())
        } else {
            postMap.put("storeId", storeId)
            postMap.put("oneCid", goodsCateId)
            postMap.put("secondCid", oneCid.toString())
            postMap.put("cid", sId.toString())
        }

        // Fixed query and paging fields, with ten items per page; linkedMapOf keeps the JSON keys
        // in insertion order.
        postMap.put("queryType", "1")
        postMap.put("sort", "desc")
        postMap.put("pageNum", pageNum.toString())
        postMap.put("direct", "next")
        postMap.put("size", "10")

        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(postMap))
        mPresenter?.get_goods_list(body,type)
    }

    private fun setRefresh() {
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refresh: RefreshLayout) {
                // A refresh restarts at page 1, while load-more uses the current pageNum
                // unchanged.
                pageNum = 1
                getData("refresh")
            }

            override fun onLoadMore(refresht: RefreshLayout) {
                getData("loadMore")
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onActivityCreated, so a destroyed fragment gets no more
        // refresh broadcasts.
        ListenerManager.getInstance().unRegisterListener(this)
    }


}
