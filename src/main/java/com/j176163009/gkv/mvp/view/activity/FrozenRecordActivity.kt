/*
 * Lists the user's frozen token records in a paged RecyclerView under a header that shows the
 * frozen total and its value in yuan. Startup asks the presenter for the token price first.
 * setTokenPrice stores that price and only then requests page one, so the header amount always
 * uses a known price. Pull-to-refresh and load-more both go through initList, and
 * set__token_frozen_record_list either appends or replaces rows depending on the type string
 * passed along.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.extensions.saveValue
import com.j176163009.gkv.mvp.contact.DXTFrozenDetailContact
import com.j176163009.gkv.mvp.model.entity.DxtFrozenDatas
import com.j176163009.gkv.mvp.model.entity.TokenFrozenRecordList
import com.j176163009.gkv.mvp.presenter.DXTFrozenDetailPresenter
import com.j176163009.gkv.mvp.view.adapter.DXTFrozenDetailAdapter
import com.j176163009.gkv.mvp.view.widget.Arith
import com.j176163009.gkv.mvp.view.widget.ImmersedStatusbarUtils
import com.j176163009.gkv.mvp.view.widget.StatusBarUtils
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlin.math.abs

class FrozenRecordActivity : BaseActivity<DXTFrozenDetailPresenter>(), DXTFrozenDetailContact.View {
    lateinit var header: View
    private var adapter: DXTFrozenDetailAdapter? = null
    /**
     * The next page to request. It starts at 1, is reset to 1 on refresh and is advanced after
     * each non-empty response.
     */
    private var pageNum = 1
    /**
     * Multiplies the frozen total for the header amount; it stays 0.0 until setTokenPrice runs.
     */
    private var dxtPrice: Double = 0.0
    override fun initPresenter(): DXTFrozenDetailPresenter {
        return DXTFrozenDetailPresenter(this)
    }

    override fun set__token_frozen_record_list(data: DxtFrozenDatas,type:String){
        // Returns early when the refresh layout can no longer be found, so no list or header
        // updates are made. The adapter and header are created in initView, which must run before
        // any list response, because both are dereferenced below.
        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) == null) return
        if (type=="loadMore"){
            // An empty page ends paging and leaves pageNum unchanged, so a later load-more asks
            // for the same page again.
            if (data.tokenFrozenRecordList.isEmpty()){
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
            }else{
                pageNum++
                adapter!!.addData(data.tokenFrozenRecordList)
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        }else{
            // The initial "" load and refresh both take this branch, replacing every row and
            // moving pageNum from 1 to 2.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            if (adapter!!.data.size>0) adapter?.data?.clear()
            pageNum++
            adapter!!.replaceData(data.tokenFrozenRecordList)
        }
        header.findViewById<TextView>(R.id.goldNum).text = getTranslatToNumber(data.totalTokenFrozen)
        // With totalTokenFrozen "-12.5" and dxtPrice 2.0, abs gives 12.5 and Arith.mul gives 25.0,
        // which is formatted after "≈￥". A null total counts as "0" here.
        header.findViewById<TextView>(R.id.amount).text = "≈￥${getTranslatToNumber(Arith.mul(abs(java.lang.Double.parseDouble(data.totalTokenFrozen ?:"0")), dxtPrice).toString())}"
    }

    override fun setTokenPrice(data: String) {
        // A non-numeric price falls back to 0.0, both here and in the saved copy.
        dxtPrice = data.toDoubleOrNull() ?: 0.0
        saveValue("dxtPrice", dxtPrice.toString())
        // The first list load waits for the price response, passing "" so the reply replaces the
        // rows.
        initList("")
    }
    private fun initList(type:String){
        val map = linkedMapOf<String, String>()
        map.put("pageNum", pageNum.toString())
        // The page size is fixed at 10 per request.
        map.put("pageSize", "10")
        mPresenter?.get_token_frozen_record(map, type,findViewById(R.id.refreshLayout))
    }
    override fun initView() {
        changeActionBarColor()
        initDxtPrice()
        setRefresh()
        setListData()
    }

    private fun initDxtPrice(){
        val map = linkedMapOf<String, String>()
        mPresenter?.get_token_price(map)
    }
    private fun setRefresh(){
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refresh: RefreshLayout) {
                // Resets paging before the reload, so the replace branch requests page 1 again.
                pageNum = 1
                initList("refresh")
            }

            override fun onLoadMore(refresht: RefreshLayout) {
                initList("loadMore")
            }
        })
    }
    private fun setListData(){
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        val dataList = arrayListOf<TokenFrozenRecordList>()
        adapter = DXTFrozenDetailAdapter(dataList)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The header is inflated once in getHeaderView and kept in header so each list response
        // can rewrite its totals.
        adapter!!.addHeaderView(getHeaderView())
    }
    private fun getHeaderView(): View {
        header = layoutInflater.inflate(R.layout.header_dxt_frozen_detail, null)
        header.findViewById<TextView>(R.id.frozen_hint).visibility = View.VISIBLE
        return header
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun changeActionBarColor() {
        val mToolbar = findViewById<Toolbar>(R.id.toolbar)
        mToolbar.setNavigationOnClickListener { v -> finish() }
        ImmersedStatusbarUtils.fullScreen(this)
        StatusBarUtils.setStatusViewAttr(findViewById(R.id.view_status_bar), this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_frozen_record
    }
}
