/*
 * Shows a paged list of token records for one detail type, dxtType, under a header that sums
 * cumulative amounts and converts them to money at the current token price. initView resets the
 * page, asks the presenter for the price, and sets up refresh and the adapter. The list request
 * goes out only once setTokenPrice receives a non-empty price, so the first page waits on the
 * price. Each list response reaches set_dxt_detail, which appends or replaces rows, advances
 * pageNum and rewrites the header. dxtType survives recreation through the saved bundle.
 */
package com.j176163009.gkv.mvp.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseFragment
import com.j176163009.gkv.extensions.strIsNotEmpty
import com.j176163009.gkv.extensions.saveValue
import com.j176163009.gkv.mvp.contact.DXTIncomeFragmentContact
import com.j176163009.gkv.mvp.model.entity.TokenDetailData
import com.j176163009.gkv.mvp.model.entity.TokenRecordList
import com.j176163009.gkv.mvp.presenter.DXTIncomeFragemntPresenter
import com.j176163009.gkv.mvp.view.adapter.DXTIncomeDetailAdapter
import com.j176163009.gkv.mvp.view.widget.Arith
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber
import com.j176163009.gkv.mvp.view.widget.getTranslatToMoney
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.fragment_dxtincome_detail.*

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

/**
 * All constructor parameters have defaults, so a no-argument constructor exists. An instance the
 * system recreates starts with "" and gets its dxtType back in onActivityCreated.
 */
class DXTIncomeDetailFragment(var dxtType : String = "") : BaseFragment<DXTIncomeFragemntPresenter>(), DXTIncomeFragmentContact.View {

    /**
     * This is the next page to request, and it starts at 1.
     */
    private var pageNum: Int = 1
    /**
     * Stays 0.0 until a price arrives; it is used only to convert header amounts.
     */
    private var dxtPrice: Double = 0.0
    private var adapter: DXTIncomeDetailAdapter? = null
    /**
     * Set by getHeaderView during setListData, which runs before any list response can reach
     * setHeaderData.
     */
    private lateinit var header : View
    override fun initPresenter(): DXTIncomeFragemntPresenter {
        return DXTIncomeFragemntPresenter(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_dxtincome_detail, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("dxtType", dxtType)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        savedInstanceState?.getString("dxtType")?.let { dxtType = it }
        initView()
    }

    override fun initView() {
        // The price request starts first; the list request follows from setTokenPrice, not from
        // here. A view made again starts from page 1.
        pageNum = 1
        initDxtPrice()
        setRefresh()
        setListData()
    }

    override fun setTokenPrice(data: String) {
        if (strIsNotEmpty(data)) {
            // A price that cannot be parsed is stored and used as 0.0; for example "abc" is saved
            // as "0.0". initList("") sends an empty load type, which set_dxt_detail handles like a
            // refresh.
            activity!!.saveValue("dxtPrice", (data.toDoubleOrNull() ?: 0.0).toString())
            dxtPrice = data.toDoubleOrNull() ?: 0.0
            initList("")
        }
    }
    private fun initDxtPrice() {
        val parmaseList = LinkedHashMap<String, String>()
        mPresenter?.get_token_price(parmaseList)
    }

    private fun initList(loadType: String) {
        val parmaseList = LinkedHashMap<String, String>()
        parmaseList["dxtDetailEnum"] = dxtType
        parmaseList["pageNum"] = pageNum.toString()
        // Pages hold 10 rows, and an empty load-more page ends paging.
        parmaseList["pageSize"] = "10"

        val MEDIA_TYPE_JSON: MediaType? =
            "application/json; charset=utf-8".toMediaTypeOrNull()
        // Gson keeps the map order, giving for example
        // {"dxtDetailEnum":"x","pageNum":"1","pageSize":"10"}.
        val req = Gson().toJson(parmaseList)
        val requestBody: RequestBody = RequestBody.create(MEDIA_TYPE_JSON, req)

        mPresenter?.get_dxt_detail(requestBody, loadType, refreshLayout)
    }

    override fun set_dxt_detail(data: TokenDetailData, type: String) {
        // The synthetic view lookup gives null once the view is gone, so a late response is
        // dropped.
        if (refreshLayout == null) return
        if (type == "loadMore") {
            if (data.tokenRecordList.isEmpty()) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                // The page advances only when a load-more returns rows.
                pageNum++
                adapter!!.addData(data.tokenRecordList)
                adapter!!.notifyDataSetChanged()
                refreshLayout.finishLoadMore()
            }

        } else {
            if (adapter?.data?.isNotEmpty()!!) {
                adapter?.data?.clear()
            }
            refreshLayout.finishRefresh()
            // After a refresh or the first load, pageNum goes from 1 to 2, so the next load-more
            // asks for page 2.
            pageNum++
            adapter!!.replaceData(data.tokenRecordList)
        }
        // The header is rewritten after every response, including an empty load-more.
        setHeaderData(data)
    }

    fun getHeader(): View{
        lateinit var headerView: View
        headerView = header
        return headerView
    }

    fun setHeader(header: View){
        this.header = header
    }

    private fun setHeaderData(data: TokenDetailData) {

        // With an empty summary list, the header keeps its earlier text.
        if(data.cumulativeAmountOutDtoList.isNotEmpty()){

            var tips = ""
            data.cumulativeAmountOutDtoList.forEachIndexed { index, cumulativeAmountOutDtoList ->
                var tokenPrice = (cumulativeAmountOutDtoList.cumulativeAmount ?: "0").toDoubleOrNull() ?: 0.0
                var dxtCount = Math.abs(tokenPrice)
                var money = Arith.mul(dxtCount, dxtPrice)
                tips = StringBuffer(tips).append(
                    cumulativeAmountOutDtoList.type + " " +
                            "DXT" + " " + dxtCount.toString()
                        .getTranslatToNumber() + "≈￥" + money.toString().getTranslatToMoney() + "\n"
                ).toString()
            }
            var tvAmount = getHeader().findViewById<TextView>(R.id.amount)
            tvAmount.setText(tips)
        }

    }

    private fun setRefresh() {
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // A refresh restarts at page 1, while load-more uses the current pageNum.
                pageNum = 1
                initList("refresh")
            }

            override fun onLoadMore(refreshlayout: RefreshLayout) {
                initList("loadMore")
            }

        })
    }

    private fun setListData() {
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        // The adapter starts empty; rows come only from set_dxt_detail.
        val tokenRecordLists = arrayListOf<TokenRecordList>()
        adapter =
            DXTIncomeDetailAdapter(
                tokenRecordLists
            )
        recyclerView.adapter = adapter
        adapter!!.addHeaderView(getHeaderView())
    }

    private fun getHeaderView(): View? {
        // The header is inflated without a parent, and setHeader stores it so setHeaderData can
        // find its amount view later.
        var header: View = layoutInflater.inflate(R.layout.header_dxt_income_detail, null)
        setHeader(header)
        return getHeader()
    }
}
