/*
 * Builds the weekly-selection screen: a banner list (`rv_home`) inside a collapsing app bar above
 * a two-column goods grid (`recyclerView`) that pages through pull-to-refresh and load-more.
 * `onCreate` wires the toolbar and EventBus, builds the empty grid, asks the presenter for the
 * poster and builds the banner adapter. When the poster arrives in `set_poster_map`, it shows the
 * poster, requests the first goods page, and attaches the refresh and share listeners. Goods pages
 * come back through `set_week_goods_list`, which replaces or appends grid data and advances
 * `pageNum`. A colour posted on EventBus recolours the refresh layout and the grid's header.
 */
package com.j176163009.gkv.mvp.view.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.WeeklyDetailContact
import com.j176163009.gkv.mvp.model.entity.WeeklyList
import com.j176163009.gkv.mvp.presenter.WeeklydetailPresenter
import com.j176163009.gkv.mvp.view.adapter.BannerAdapter
import com.j176163009.gkv.mvp.view.adapter.WeeklyDetailAdapter
import com.j176163009.gkv.mvp.view.widget.ImmersedStatusbarUtils
import com.j176163009.gkv.mvp.view.widget.ShareContent
import com.j176163009.gkv.mvp.view.widget.ShareUtil
import com.j176163009.gkv.mvp.view.widget.StatusBarUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareAPI

import kotlinx.android.synthetic.main.activity_weekly_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class WeeklyDetailActivity : BaseActivity<WeeklydetailPresenter>() , WeeklyDetailContact.View {

    override fun getLayoutId(): Int {
        return R.layout.activity_weekly_detail
    }

    override fun initPresenter(): WeeklydetailPresenter {
        return WeeklydetailPresenter(this)
    }

    override fun initView() {
        changeActionBarColor()
    }

    /**
     * The order matters: `setRecyclerView` creates `secondaryAdapter` and `inflate`, which later
     * callbacks dereference, and `setBanner` creates `mBannerAdapter`, which `set_poster_map`
     * uses.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        setRecyclerView()
        getHeaderData()
        setBanner()
    }

    private var adapters: DelegateAdapter? = null
    private var mBannerAdapter: BannerAdapter? = null

    private var secondaryAdapter: WeeklyDetailAdapter? = null

    /**
     * Starts true, so full-screen mode is applied only on the first poster callback.
     */
    private var isShow = true
    /**
     * Next page to request. It starts at 1, is reset to 1 on pull-to-refresh, and is incremented
     * after every refresh result and every non-empty load-more result.
     */
    private var pageNum = 1

    private fun setRefresh() {
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refresh: RefreshLayout) {
                pageNum = 1
                initList("refresh")
            }

            override fun onLoadMore(refresht: RefreshLayout) {
                initList("loadMore")
            }
        })
    }

    /**
     * The poster request is keyed by config type, and its result arrives in `set_poster_map`.
     */
    private fun getHeaderData() {
        var postParams: MutableMap<String, String> = LinkedHashMap()
        postParams.put("configType", "WEEKLY_SELECTION_PIC")
        this.mPresenter?.get_poster_map(postParams)
    }

    private fun setBanner() {
        val viewPool = RecyclerView.RecycledViewPool()
        rv_home.setRecycledViewPool(viewPool)
        // Allows zero pooled views of view type 10.
        viewPool.setMaxRecycledViews(10, 0)
        val layoutManager = VirtualLayoutManager(this)
        rv_home.layoutManager = layoutManager
        adapters = DelegateAdapter(layoutManager, false)
        mBannerAdapter = BannerAdapter(this, SingleLayoutHelper(), false)
        adapters!!.addAdapter(mBannerAdapter!!)
        rv_home.adapter = adapters

        appBarLayout.addOnOffsetChangedListener(onOffsetChangedListener)
    }

    private var onOffsetChangedListener: AppBarLayout.OnOffsetChangedListener = object : AppBarLayout.OnOffsetChangedListener{
        override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
            // Fades the toolbar from transparent to opaque white as the app bar collapses; for
            // example, offset -100 with totalScrollRange 200 gives 0.5, then alpha 127.
            val offset = Math.abs(verticalOffset)
            val value:Float = offset.toFloat()/appBarLayout!!.totalScrollRange
            val alphaValue:Int =  (255*value).toInt()
            toolbar.setBackgroundColor(Color.argb(alphaValue, 255, 255, 255))
        }
    }

    private fun setRecyclerView() {
        setData(recyclerView)
    }

    /**
     * The grid starts empty and is filled only through `set_week_goods_list`. The inflated
     * `empty_footer` is added as a header and kept in `inflate` so `onMainEvent` can recolour it.
     */
    private fun setData(secondaryRecyclerView: RecyclerView) {
        secondaryRecyclerView.setHasFixedSize(true)
        val layoutManager =  GridLayoutManager(this, 2)
        secondaryRecyclerView.layoutManager = layoutManager
        val mDatas= ArrayList<WeeklyList>()
        this.secondaryAdapter = WeeklyDetailAdapter(mDatas)
        secondaryRecyclerView.adapter = this.secondaryAdapter
        secondaryAdapter!!.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val goodsBean = adapter.data[position] as WeeklyList
            startActivity<GoodsDetailActivity>("goodsId" to goodsBean.id)
        }
        inflate = layoutInflater.inflate(R.layout.empty_footer, null)
        secondaryAdapter!!.addHeaderView(inflate)
    }

    /**
     * Registers this activity with EventBus, which `onDestroy` undoes, and sets up the back button
     * and the status-bar view.
     */
    private fun changeActionBarColor() {
        EventBus.getDefault().register(this)
        backImage.setOnClickListener {
            this@WeeklyDetailActivity.finish()
        }
        StatusBarUtils.setStatusViewAttr(view_status_bar, this)
        StatusBarUtils.setDarkMode(this)
    }
    /**
     * Runs on the main thread for any Int posted on EventBus. It needs `inflate`, which `setData`
     * assigns before this subscriber can receive anything.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(vibrantColor: Int?){
        refreshLayout.setBackgroundColor(vibrantColor!!)
        inflate!!.findViewById<View>(R.id.footer_empty).setBackgroundColor(vibrantColor)
    }

    var inflate: View? = null

    /**
     * `type` is passed through to the presenter so that `set_week_goods_list` knows whether to
     * replace or append; each page holds 12 items.
     */
    private fun initList(type: String) {
        var postParams: MutableMap<String, String> = LinkedHashMap()
        postParams.put("pageNum", pageNum.toString())
        postParams.put("pageSize", "12")
        this.mPresenter?.get_week_goods_list(postParams, type)
    }

    val bannerList = ArrayList<String>()
    /**
     * Each call appends to `bannerList`, so repeated calls accumulate posters. The first goods
     * page is then requested with `pageNum` still at its initial 1, without going through
     * `onRefresh`.
     */
    override fun set_poster_map(data: String) {
        if (isShow) {
            ImmersedStatusbarUtils.fullScreen(this)
        }
        isShow = false
        bannerList.add(data)
        mBannerAdapter!!.setData(bannerList)
        mBannerAdapter!!.notifyDataSetChanged()
        initList("refresh")
        setRefresh()
        setShareClick()
    }

    private fun setShareClick() {
        imageRight.setOnClickListener {
            ShareUtil.shareUrlNet(this, ShareContent. weekly_url , ShareContent.share_weekly_title, ShareContent.share_weekly_content, R.drawable.share_weekly)
        }
    }

    override fun set_week_goods_list(data: List<WeeklyList>, type: String) {
        // Returns early when the layout view is already gone, so a late result touches no views.
        if(refreshLayout == null){
            return
        }
        // Example: a refresh sets `pageNum` from 1 to 2, and a load-more with 12 items sets it to
        // 3. An empty load-more leaves it at 3 and marks the footer as having no more data.
        if (type == "loadMore") {
            if (data.isEmpty()) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                pageNum ++
                secondaryAdapter!!.addData(data)
                refreshLayout.finishLoadMore()
            }
        } else {
            if (this.secondaryAdapter?.data!!.size > 0) {
                this.secondaryAdapter?.data?.clear()
            }
            refreshLayout.finishRefresh()
            pageNum ++
            secondaryAdapter!!.replaceData(data)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Matches the `register` call in `changeActionBarColor`, so a destroyed activity stops
        // receiving colour events.
        EventBus.getDefault().unregister(this)
        var umShareAPI = UMShareAPI.get(this);
        umShareAPI.release()
    }
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)       //统计时长
        // The page start and end use the same name, so the time spans pair up with `onPause`.
        MobclickAgent.onPageStart("每周精选")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        MobclickAgent.onPageEnd("每周精选")
    }
}
