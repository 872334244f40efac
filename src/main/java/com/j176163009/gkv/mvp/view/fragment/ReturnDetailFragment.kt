/*
 * Shows one paged earnings record list filtered by returnType, with a header that shows the
 * cumulative amount, and reloads when a matching refresh message is broadcast. onActivityCreated
 * restores returnType and position, registers with ListenerManager, requests page 1 through
 * initView, and then builds the adapter and header in setListData. The presenter answers through
 * set_earnings_record_list or set_list_error. pageNum holds the next page number to request.
 */
package com.j176163009.gkv.mvp.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseFragment
import com.j176163009.gkv.mvp.contact.ReturnDetailFragmentContact
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.ReturnDetailDatas
import com.j176163009.gkv.mvp.presenter.ListenerManager
import com.j176163009.gkv.mvp.presenter.ReturnDetailFragmentPresenter
import com.j176163009.gkv.mvp.view.adapter.ReturnDetailAdapter
import com.j176163009.gkv.mvp.view.widget.getTranslatToMoney
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_return_detail.view.*
import kotlinx.android.synthetic.main.header_return_detail.view.*

class ReturnDetailFragment(var returnType: String = "", var position: Int = 0) :
    BaseFragment<ReturnDetailFragmentPresenter>(),
    ReturnDetailFragmentContact.View, IListener {

    // Expects messages of the form "refreshReturn&&<position>", so that only the fragment at that
    // position reloads; for example, "refreshReturn&&2" reloads the fragment at position 2.
    // Nothing happens while pageNum is still 1 or the adapter is not yet built.
    override fun notifyAllActivity(str: String?) {
        if (str!!.contains("refreshReturn")) {
            val split = str.split("&&")
            if (split[1] == position.toString()) {
                if (pageNum != 1 && adapter!=null) {
                    pageNum = 1
                    initList("refresh")
                }
            }
        }
    }

    private var adapter: ReturnDetailAdapter? = null
    // The next page to request: reset to 1 before a refresh and raised after each successful
    // reply. After the refresh reply it is 2, so load-more asks for page 2, then page 3.
    private var pageNum = 1
    // Dereferences adapter and header, so the reply must arrive after setListData has run, even
    // though initView sends the first request before it.
    override fun set_earnings_record_list(data: ReturnDetailDatas, type: String) {
        if (view?.refreshLayout == null) {
            return
        }
        // An empty load-more reply ends paging and leaves pageNum unchanged.
        if (type == "loadMore") {
            if (data.earningsRecordList.isNullOrEmpty()) {
                view?.refreshLayout?.finishLoadMoreWithNoMoreData()
            } else {
                pageNum++
                adapter!!.addData(data.earningsRecordList)
                view?.refreshLayout?.finishLoadMore()
            }
        } else {
            if (adapter!!.data.size > 0) {
                adapter!!.data.clear()
            }
            view?.refreshLayout?.finishRefresh()
            pageNum++
            adapter!!.replaceData(data.earningsRecordList)
        }
        // Every successful reply, whether a refresh or a load-more, rewrites the header total.
        setHeaderData(data)
    }

    private fun setHeaderData(data: ReturnDetailDatas) {
        // The amount is formatted by getTranslatToMoney and prefixed with a yuan sign.
        header.goldNum.text = "￥${getTranslatToMoney(data.cumulativeAmount)}"
    }

    override fun initPresenter(): ReturnDetailFragmentPresenter {
        return ReturnDetailFragmentPresenter(this)
    }

    // Ends whichever animation is running, marked as failed; pageNum is untouched, so a retry asks
    // for the same page again.
    override fun set_list_error(data: String, type: String) {
        if (view?.refreshLayout == null) {
            return
        }
        if (type == "loadMore") {
            view?.refreshLayout?.finishLoadMore(false)
        } else {
            view?.refreshLayout?.finishRefresh(false)

        }
    }

    private fun setRefresh() {
        view?.refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                initList("refresh")
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                initList("loadMore")
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_return_detail, container, false)
    }

    // A recreated fragment gets the default constructor values, so returnType and position are
    // stored here and read back in onActivityCreated.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("returnType", returnType)
        outState.putInt("position", position)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if(savedInstanceState!=null){
            returnType=savedInstanceState.getString("returnType") ?: returnType
            position=savedInstanceState.getInt("position", position)
        }
        // Registered before the first load so that refresh messages can reach this fragment;
        // onDestroy unregisters it.
        ListenerManager.getInstance().registerListtener(this)
        initView()
        setListData()
    }

    override fun initView() {
        // A view made again starts from page 1.
        pageNum = 1
        initList("refresh")
        setRefresh()
    }

    private fun initList(type: String) {
        val map = mutableMapOf<String, String>()
        // The request carries the record type, the current pageNum and a fixed page size of 10.
        map.put("earningsRecord", returnType)
        map.put("pageNum", pageNum.toString())
        map.put("pageSize", "10")
        mPresenter?.get_earnings_record_list(map, type)
    }

    private fun setListData() {
        val layoutManager = LinearLayoutManager(activity!!)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        view?.recyclerView?.layoutManager = layoutManager
        adapter = ReturnDetailAdapter(arrayListOf())
        view?.recyclerView?.adapter = adapter
        adapter!!.addHeaderView(getHeaderView())
    }

    lateinit var header: View
    private fun getHeaderView(): View {
        header =
            layoutInflater.inflate(R.layout.header_return_detail, null)
        return header
    }

    override fun onDestroy() {
        super.onDestroy()
        ListenerManager.getInstance().unRegisterListener(this)
    }
}
