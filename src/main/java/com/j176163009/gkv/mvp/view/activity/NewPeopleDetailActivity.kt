/*
 * Shows a two-column grid of "new exclusive" goods, with a single banner row above it inside a
 * collapsing app bar. The grid supports pull-to-refresh and load-more. onCreate wires the views,
 * builds the grid and banner adapters, requests the first page and attaches the refresh listener.
 * The presenter answers through set_new_exclusive_list, passing a "refresh" or "loadMore" type,
 * and pageNum and isFirst carry the paging state between requests and responses. The toolbar fades
 * to white as the bar collapses, and Int events on the default EventBus recolor the background.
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
import com.google.android.material.appbar.AppBarLayout
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.NewPeopleDetailContact
import com.j176163009.gkv.mvp.model.entity.NewExclusiveApplyList
import com.j176163009.gkv.mvp.model.entity.NewPeopleList
import com.j176163009.gkv.mvp.presenter.NewPeopleDetailPresenter
import com.j176163009.gkv.mvp.view.adapter.BannerAdapter
import com.j176163009.gkv.mvp.view.adapter.NewPeopleDetailAdapter
import com.j176163009.gkv.mvp.view.widget.ImmersedStatusbarUtils
import com.j176163009.gkv.mvp.view.widget.MyRecyclerView
import com.j176163009.gkv.mvp.view.widget.ShareContent
import com.j176163009.gkv.mvp.view.widget.ShareUtil
import com.j176163009.gkv.mvp.view.widget.StatusBarUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.activity_new_people_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class NewPeopleDetailActivity : BaseActivity<NewPeopleDetailPresenter>(), NewPeopleDetailContact.View {

    private var adapters: DelegateAdapter? = null
    private var mBannerAdapter: BannerAdapter? = null
    private var secondaryAdapter: NewPeopleDetailAdapter? = null
    /**
     * Next page to request. It starts at 1, advances after each page that is applied, and goes
     * back to 1 on pull-to-refresh.
     */
    private var pageNum = 1
    /**
     * Header view added to the grid. onMainEvent recolors its footer_empty child, so setData must
     * have run before such an event arrives.
     */
    var inflate: View? = null
    /**
     * Stays true until the first refresh or load-more gesture. Only a response arriving while it
     * is true appends the banner image.
     */
    private var isFirst = true
    val bannerList = arrayListOf<String>()

    /**
     * 各种回调
     */
    override fun set_new_exclusive_list(
        data: NewPeopleList?,
        type: String
    ) {

        // A null result or a torn-down layout is ignored, and the refresh or load indicator is not
        // finished here.
        if (refreshLayout == null || data == null) {
            return
        }
        if (type == "loadMore") {
            // An empty page ends paging in the no-more-data state and leaves pageNum unchanged.
            if (data.newExclusiveApplyList.isEmpty()) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                // After the initial load has set pageNum to 2, a load-more requests page 2. If
                // that page has items, pageNum becomes 3.
                pageNum++
                secondaryAdapter!!.addData(data.newExclusiveApplyList)
                refreshLayout.finishLoadMore()
            }
        } else {
            refreshLayout.finishRefresh()
            if (secondaryAdapter?.data!!.size > 0)
                secondaryAdapter?.data?.clear()
            // A refresh always loads page 1, so this sets pageNum to 2 for the next load-more.
            pageNum++
            secondaryAdapter!!.replaceData(data.newExclusiveApplyList)
        }
        // Appends the activity image only for the initial response, so the banner list does not
        // grow on later refreshes.
        if (isFirst) {
            bannerList.add(data.activityImg)
            mBannerAdapter!!.setData(bannerList)
            mBannerAdapter!!.notifyDataSetChanged()
        }

    }

    override fun initPresenter(): NewPeopleDetailPresenter {
        return NewPeopleDetailPresenter(this)
    }


    override fun initView() {
        changeActionBarColor()
        setShareClick()
        setClick()
    }

    private fun setClick() {
        newPeopleRule.setOnClickListener { startActivity<InviteFriendRuleActivity>("type" to "newPeople"); }
    }

    private fun setShareClick() {
        imageRight.setOnClickListener {
            ShareUtil.shareUrlNet(
                this,
                ShareContent.new_people_url,
                ShareContent.goods_new_people_title,
                ShareContent.goods_new_people_content,
                R.drawable.share_new_people
            )
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        setRecyclerView()
        setBanner()
        getNewData("refresh")
        setRefresh()
    }

    private fun getNewData(type: String) {
        val map = mutableMapOf<String, String>()
        // Every request asks for 12 items, and the type is passed through so the response picks
        // the matching branch above.
        map["pageNum"] = pageNum.toString()
        map["pageSize"] = "12"
        mPresenter?.get_new_exclusive_list(map, type)
    }

    private fun setBanner() {
        val pool = RecyclerView.RecycledViewPool()
        // Allows zero recycled views of view type 10 in the pool shared with rv_home.
        pool.setMaxRecycledViews(10, 0)
        rv_home.setRecycledViewPool(pool)
        //创建VirtualLayoutManager对象
        val layoutManager = VirtualLayoutManager(this)
        rv_home!!.layoutManager = (layoutManager)
        //创建DelegateAdapter对象
        adapters = DelegateAdapter(layoutManager, false)
        //创建并设置SingleLayoutHelper对象
        mBannerAdapter = BannerAdapter(this, SingleLayoutHelper(), false)
        // The banner adapter is the only sub-adapter, laid out as one single-item row by its
        // SingleLayoutHelper.
        adapters!!.addAdapter(mBannerAdapter)
        rv_home.adapter = adapters
        appBarLayout.addOnOffsetChangedListener(onOffsetChangedListener)
    }

    private fun setRefresh() {
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refresh: RefreshLayout) {
                // Resetting to page 1 makes the response replace the list instead of adding to it.
                pageNum = 1
                isFirst = false
                getNewData("refresh")
            }

            override fun onLoadMore(refresht: RefreshLayout) {
                isFirst = false
                getNewData("loadMore")
            }
        })
    }

    //商品推荐
    private fun setRecyclerView() {
        val secondaryRecyclerView = findViewById<MyRecyclerView>(R.id.recyclerView)
        setData(secondaryRecyclerView)
    }

    private fun setData(secondaryRecyclerView: RecyclerView) {
        secondaryRecyclerView.setHasFixedSize(true)
        secondaryRecyclerView.layoutManager = GridLayoutManager(this, 2)
        val list: MutableList<NewExclusiveApplyList> = mutableListOf()
        // The grid starts empty and is filled only by set_new_exclusive_list.
        secondaryAdapter = NewPeopleDetailAdapter(list)
        secondaryRecyclerView.adapter = secondaryAdapter
        inflate = layoutInflater.inflate(R.layout.empty_footer, null)
        secondaryAdapter!!.addHeaderView(inflate)
        // The tapped item's goodsId opens the goods detail screen.
        secondaryAdapter!!.setOnItemClickListener { adapter, view, position ->
            val newExclusiveApplyList = adapter.data[position] as NewExclusiveApplyList
            startActivity<GoodsDetailActivity>("goodsId" to newExclusiveApplyList.goodsId)
        }
    }

    /**
     * 各种修改
     */
    private fun changeActionBarColor() {
        // Registration here pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        backImage.setOnClickListener { finish() }
        ImmersedStatusbarUtils.fullScreen(this)
        StatusBarUtils.setStatusViewAttr(view_status_bar, this)
        StatusBarUtils.setDarkMode(this)

    }

    // 标题栏随折叠程度由透明渐变为白色
    private var onOffsetChangedListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
        val height = appBarLayout.totalScrollRange
        // For example, with totalScrollRange 300 and verticalOffset -150, ratio is 0.5 and alpha
        // is 127, a half-transparent white. At -300 the toolbar is opaque white.
        val dy = Math.abs(verticalOffset)
        val ratio = dy.toFloat() / height
        val alpha = (255 * ratio).toInt()
        toolbar.setBackgroundColor(Color.argb(alpha, 255, 255, 255))
    }

    /**
     * Handles Int events from the default bus on the main thread. A null color throws instead of
     * being applied.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(vibrantColor: Int?) {
        refreshLayout.setBackgroundColor(vibrantColor ?: throw NullPointerException())
        inflate!!.findViewById<View>(R.id.footer_empty).setBackgroundColor(vibrantColor)
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        UMShareAPI.get(this).release()
    }

    override fun onResume() {
        super.onResume()
        // The page name given to onPageStart matches the one ended in onPause, so each visible
        // stretch is recorded as one page view.
        MobclickAgent.onResume(this)
        MobclickAgent.onPageStart("新人专享")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        MobclickAgent.onPageEnd("新人专享")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_people_detail
    }
}
