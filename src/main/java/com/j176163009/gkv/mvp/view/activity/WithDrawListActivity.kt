/*
 * Shows a paged list of withdrawal records and opens a record's detail screen when it is tapped.
 * Pages are requested ten at a time, and the id of the last record shown is sent back as the
 * "from" cursor. The presenter answers through set_withdrawal_list, passing back the type tag
 * given to initData. The tag decides whether the page replaces the list, is appended to it, or
 * turns the list into an empty view. setRecyclerView must run before the first initData, because
 * the callback uses the adapter with !!.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.WithDrawListContact
import com.j176163009.gkv.mvp.model.entity.WithdrawDatas
import com.j176163009.gkv.mvp.presenter.WithDrawListPresenter
import com.j176163009.gkv.mvp.view.adapter.WithDrawListAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_with_draw_list.*
import org.jetbrains.anko.startActivity

/**
 * 提现列表
 */
class WithDrawListActivity :  BaseActivity<WithDrawListPresenter>(), WithDrawListContact.View {

    private var adapter : WithDrawListAdapter ?= null
    /**
     * Paging cursor: the id of the last loaded record, as a string. An empty string asks for the
     * first page, and onRefresh resets it to empty.
     */
    private var from: String = ""

    /**
     * The type is "" for the first load from onCreate, "loadMore" or "refresh" otherwise. For
     * example, a first load that returns nothing turns off both gestures, so the empty view stays
     * until the screen is reopened.
     */
    override fun set_withdrawal_list(data: List<WithdrawDatas>, type: String) {
        val view = layoutInflater.inflate(R.layout.empty_view, null)
        view.findViewById<ImageView>(R.id.img).setImageResource(R.drawable.icon_empty)
        // If the synthetic lookup finds no refreshLayout, return before any adapter call is made.
        if(refreshLayout == null){
            return
        }
        if(type == "" && data.isEmpty()){
            refreshLayout.setEnableLoadMore(false)
            refreshLayout.setEnableRefresh(false)
            adapter!!.setEmptyView(view)
        }else if(type == "loadMore") {
            if(data.isEmpty()){
                refreshLayout.finishLoadMoreWithNoMoreData()// 数据为空表示 没有数据可显示
            }else{
                from = data[data.size - 1].id.toString()
                adapter!!.addData(data)
                refreshLayout.finishLoadMore()
            }
        }
        else{
            // This branch also takes a non-empty first load with type "", which calls
            // finishRefresh even though no refresh is running.
            refreshLayout.finishRefresh()
            if(!data.isEmpty()){
                adapter!!.replaceData(data)
                from = data[data.size - 1].id.toString()
            }else{
                // An empty refresh clears the cursor, so the next load-more asks for the first
                // page again.
                from = ""
                adapter!!.setEmptyView(view)
                adapter!!.replaceData(data)
            }

        }

    }


    override fun initPresenter(): WithDrawListPresenter {
        return WithDrawListPresenter(this)
    }
    override fun initView() {
        changeActionBarColor()
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_with_draw_list
    }
    private fun changeActionBarColor(){
        toolbar.setNavigationOnClickListener { finish() }
        setStatusBarColor(resources.getColor(R.color.white), 0, this, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        setRecyclerView()
        // This must come after setRecyclerView, because the response handler dereferences adapter.
        initData("")
        setRefresh()
    }

    private fun setRefresh(){
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                initData("loadMore")
            }
            override fun onRefresh(refreshLayout: RefreshLayout) {
                from = ""
                initData("refresh")
            }
        })
    }

    /**
     * Example: with from = "57", the request asks for the 10 records after id 57, in the "next"
     * direction, filtered by the withdrawalType extra.
     */
    private fun initData(type : String){
        val optionHashMap = mutableMapOf<String, String>()
        optionHashMap.put("withdrawalType", intent.getStringExtra("withdrawalType") ?: "")
        optionHashMap.put("queryDirect", "next")
        optionHashMap.put("size", "10")
        optionHashMap.put("from", from)
        mPresenter?.get_withdrawal_list(optionHashMap, type)
    }
    private fun setRecyclerView(){
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        val datas = arrayListOf<WithdrawDatas>()
        adapter = WithDrawListAdapter(datas)
        recyclerView.adapter = adapter
        adapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The adapter's data is read as Any, so it is cast back. The record's id and the
                // list's withdrawalType are forwarded as extras to the detail screen.
                var data = adapter!!.getData()[position] as WithdrawDatas
                startActivity<WithDrawProccessActivity>("id" to data.id.toString(), "withdrawalType" to (intent.getStringExtra("withdrawalType") ?: ""))
            }
        })
    }
}
