/*
 * Shows daily special goods in a two-column grid, paged by page number with 10 items per page.
 * initView sets up a toolbar that closes the screen, an immersive status bar, a WeChat
 * mini-program share button and the grid, then requests the first page. Tapping an item opens
 * GoodsDetailActivity with that item's goodsId. Refresh resets pageNum to 1, and load-more asks
 * for the current pageNum. The presenter sends the rows back through set_daily_special_list with
 * the same type string, and pageNum goes up after each page arrives so it points to the next page.
 */
package com.j176163009.gkv.mvp.view.activity

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.DailySaleContact
import com.j176163009.gkv.mvp.model.entity.DailySaleDatas
import com.j176163009.gkv.mvp.presenter.DailySalePresenter
import com.j176163009.gkv.mvp.view.adapter.DailySaleAdapter
import com.j176163009.gkv.mvp.view.widget.ImmersedStatusbarUtils
import com.j176163009.gkv.mvp.view.widget.ShareContent
import com.j176163009.gkv.mvp.view.widget.StatusBarUtils
import com.j176163009.gkv.mvp.view.widget.WeChatUtlis
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_daily_sale.*

import org.jetbrains.anko.startActivity

class DailySaleActivity : BaseActivity<DailySalePresenter>(),DailySaleContact.View {
    override fun getLayoutId(): Int {
        return R.layout.activity_daily_sale
    }

    private var adapter:DailySaleAdapter?= null
    // next page to request
    private var pageNum = 1
    override fun initPresenter(): DailySalePresenter {
        return DailySalePresenter(this)
    }

    override fun initView() {
        changeActionBarColor()
        setRecyclerView()
        initData("")
        setRefresh()
    }

    private fun initData(type:String) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["pageSize"] = "10"
        // Example: after page 1 arrives on the first load, pageNum becomes 2, so the next
        // load-more asks for pageNum=2 with pageSize=10.
        map["pageNum"] = pageNum.toString()
        mPresenter?.get_daily_special_list(map,type)
    }

    private fun setRefresh() {
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refresh: RefreshLayout) {
                pageNum = 1
                initData("refresh")
            }

            override fun onLoadMore(refresht: RefreshLayout) {
                initData("loadMore")
            }
        })
    }

    private fun setRecyclerView() {
        recyclerView.setHasFixedSize(true)
        // Two columns per row.
        val gridLayoutManager = GridLayoutManager(this,2)
        recyclerView.layoutManager = gridLayoutManager
        val list:MutableList<DailySaleDatas> = mutableListOf()
        adapter = DailySaleAdapter(list)
        recyclerView.adapter = adapter
        adapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The listener's adapter is typed on Any, so the item at the tapped position is
                // cast back to DailySaleDatas.
                val dailySaleDatas:DailySaleDatas = adapter!!.data[position] as DailySaleDatas
                startActivity<GoodsDetailActivity>("goodsId" to dailySaleDatas.goodsId)
            }

        })
    }

    override fun set_daily_special_list(data: List<DailySaleDatas>, type: String) {
        // The empty view is inflated before the null check, so it is built even when the method
        // returns early.
        val view = layoutInflater.inflate(R.layout.empty_view, null)
        val img: ImageView? = view.findViewById(R.id.img)
        img!!.setImageResource(R.drawable.icon_empty)
        if (refreshLayout == null) {
            return
        }
        // A load-more that returns no rows ends paging and leaves pageNum unchanged.
        if(type == "loadMore") {
            if(data.isNullOrEmpty()){
                adapter!!.setEmptyView(view)
                refreshLayout?.finishLoadMoreWithNoMoreData()
            }else{
                // pageNum only moves on for a non-empty page, so a later load-more asks for the
                // same page again.
                pageNum++
                adapter!!.addData(data)
                refreshLayout?.finishLoadMore()
            }
        }else {
            // Refresh and first-load results land here, and their rows replace everything in the
            // adapter.
            if(data.isNullOrEmpty()){
                adapter!!.setEmptyView(view)
            }
            refreshLayout.finishRefresh()
            pageNum++
            adapter!!.replaceData(data)
        }
    }



    private fun changeActionBarColor() {
        // A tap anywhere on the toolbar closes the screen, not just a tap on a navigation icon.
        toolbar.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
        ImmersedStatusbarUtils.fullScreen(this)
        StatusBarUtils.setStatusViewAttr(view_status_bar,this)
        share.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Shares a WeChat mini program that uses the app logo as its image, a fixed title
                // and description, and the special-list path from ShareContent.
                WeChatUtlis.wxShareVideoApplet(BitmapFactory.decodeResource(this@DailySaleActivity.resources, R.drawable.logo),"优选商城特价-限时限量","优选商城特价-限时限量",ShareContent.WX_APPLET_SPECAIL_LIST_PATH)
            }
        })
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

}
