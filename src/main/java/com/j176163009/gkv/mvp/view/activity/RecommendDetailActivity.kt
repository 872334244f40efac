/*
 * Shows a paged, three-column grid of special-activity items under a header that holds a
 * single-image banner, fetching pages through the presenter and drawing each result in
 * set_special_list. onCreate first runs initView, which registers with EventBus, sends the first
 * "refresh" request and sets the pull listeners. It then builds the grid, its header and the
 * banner adapter, which the result callback fills. pageNum and isFirst are shared between the
 * request builder and the callback. Colors posted on EventBus recolor the refresh layout until
 * onDestroy unregisters.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.RecommendDetailContact
import com.j176163009.gkv.mvp.model.entity.SpecialApplyList
import com.j176163009.gkv.mvp.model.entity.SpecialPerformanceList
import com.j176163009.gkv.mvp.presenter.RecommendDetailPresenter
import com.j176163009.gkv.mvp.view.adapter.BannerAdapter
import com.j176163009.gkv.mvp.view.adapter.RecommendDetailAdapter
import com.j176163009.gkv.mvp.view.widget.ShareContent
import com.j176163009.gkv.mvp.view.widget.ShareUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.socialize.UMShareAPI
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

class RecommendDetailActivity : BaseActivity<RecommendDetailPresenter>(), RecommendDetailContact.View {
    /**
     * Only the first list entry is read. type is "loadMore" for pull-up results; anything else is
     * treated as a refresh that replaces the grid. Example: the first refresh is sent with pageNum
     * 1 and moves it to 2; a later load-more asks for page 2 and moves it to 3 when items come
     * back. An empty item list ends paging without advancing.
     */
    override fun set_special_list(data: List<SpecialPerformanceList>?, type: String) {
        if (data.isNullOrEmpty()) return
        // Skips the response if the refresh layout can no longer be found in the current view.
        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) == null) return
        // isFirst is cleared after the first refresh result and before any pull request, so the
        // title is set and the banner image added only once.
        if (isFirst) {
            findViewById<TextView>(R.id.toolbar_title).text = data.get(0).name
            bannerList.add(data.get(0).activityImg)
            mBannerAdapter!!.setData(bannerList)
            mBannerAdapter!!.notifyDataSetChanged()
        }
        if (type.equals("loadMore")) {
            if (data.get(0).specialApplyList.isEmpty()) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
            } else {
                pageNum++
                adapter!!.addData(data.get(0).specialApplyList)
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        } else {
            // Existing rows are cleared before the new page replaces them.
            if (adapter!!.data.size > 0) adapter!!.data.clear()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            pageNum++
            isFirst = false
            adapter!!.replaceData(data.get(0).specialApplyList)
        }
        // The share button is rebound on every result so it uses the latest name and id.
        setShareClick(data.get(0).name, data.get(0).id)


    }

    private val bannerList = ArrayList<String>()

    override fun initPresenter(): RecommendDetailPresenter {
        return RecommendDetailPresenter(this)
    }

    override fun initView() {
        changeActionBarColor()
        initList("refresh")
        setRefresh()
    }

    //设置分享点击
    private fun setShareClick(name: String, id: Int) {
        findViewById<ImageView>(R.id.imageRight).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The share link is built by formatting the id, as a string, into the
                // special-activity URL template.
                ShareUtil.shareGoodsDetailUrlNet1(this@RecommendDetailActivity, String.format(ShareContent.special_activity_url, "" + id), ShareContent.share_special_title + name + "，快来抢购吧", "我在这里用DXT抵扣到了超低价，你一定要来试一试", R.drawable.logo)
            }

        })
    }

    private fun setRefresh() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refresh: RefreshLayout) {
                // A pull-down always restarts paging from page 1.
                pageNum = 1
                isFirst = false
                initList("refresh")
            }

            override fun onLoadMore(refresht: RefreshLayout) {
                isFirst = false
                initList("loadMore")
            }

        })
    }

    private var pageNum = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        setRecyclerView()
        setBanner()

    }

    private var isFirst = true
    /**
     * The request asks for 15 items per page. It uses the current pageNum and the "specialId"
     * extra, which is 0 when absent.
     */
    private fun initList(type: String) {
        val par = LinkedHashMap<String, String>()
        par.put("pageNum", "" + pageNum)
        par.put("pageSize", "15")
        par.put("id", "" + intent.getIntExtra("specialId", 0))
        mPresenter?.get_special_list(par, type)
    }

    private var mBannerAdapter: BannerAdapter? = null
    private var adapters: DelegateAdapter? = null

    private fun setBanner() {
        val layoutViewPool = RecyclerView.RecycledViewPool()
        // No recycled views are kept for view type 10 in this pool.
        layoutViewPool.setMaxRecycledViews(10, 0)
        // header is lateinit and is only assigned when setRecyclerView adds the header view, so
        // onCreate must call setRecyclerView before setBanner.
        header.findViewById<RecyclerView>(R.id.rv_home).setRecycledViewPool(layoutViewPool)
        //每种布局管理器
        val layoutManager = VirtualLayoutManager(this)
        //与recyclerView绑定
        header.findViewById<RecyclerView>(R.id.rv_home).layoutManager = layoutManager
        //创建 VLayoutAdapter 设置每一种布局样式

        adapters = DelegateAdapter(layoutManager, false)
        //设置 轮播图 样式
        mBannerAdapter = BannerAdapter(this, SingleLayoutHelper(), true)
        adapters!!.addAdapter(mBannerAdapter)
        header.findViewById<RecyclerView>(R.id.rv_home).adapter = adapters
    }

    private fun setRecyclerView() {
        setData(findViewById<RecyclerView>(R.id.recyclerView))
    }

    private fun setData(recyclerView: RecyclerView) {
        recyclerView.setHasFixedSize(true)
        // Items are laid out three per row.
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        setAdapter(recyclerView)
    }

    private var adapter: RecommendDetailAdapter? = null
    private fun setAdapter(recyclerView: RecyclerView) {
        // The adapter starts empty and is filled by set_special_list.
        adapter = RecommendDetailAdapter(ArrayList<SpecialApplyList>())
        recyclerView.adapter = adapter
        adapter!!.addHeaderView(getHeaderView())
        adapter!!.setOnItemClickListener { adapter, view, position ->
            AnkoInternals.internalStartActivity(this, GoodsDetailActivity::class.java, arrayOf(Pair("goodsId", (adapter.data.get(position) as SpecialApplyList).goodsId)))
        }
    }

    lateinit var header: View
    var inflate: View? = null
    private fun getHeaderView(): View {
        // The header is inflated with no parent, and the adapter attaches it.
        header = layoutInflater.inflate(R.layout.recommd_header, null)
        return header
    }

    /**
     * 修改actionBar颜色
     */
    private fun changeActionBarColor() {
        // Registration happens here, and onDestroy unregisters.
        EventBus.getDefault().register(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }

        })
        setStatusBarColor(resources.getColor(R.color.white), 0, this, true)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(vibrantColor: Int?) {
        // Any Int color posted on EventBus is applied on the main thread to the refresh layout
        // and, if present, to the empty footer.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setBackgroundColor(vibrantColor!!)
        inflate?.findViewById<View>(R.id.footer_empty)?.setBackgroundColor(vibrantColor)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Releases the share API instance held for this activity.
        UMShareAPI.get(this).release()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recommend_detail
    }

    /**
     * Returns the live banner list itself, so changes made by callers are seen by this activity.
     */
    fun getBannerList(): ArrayList<String> = bannerList

}
