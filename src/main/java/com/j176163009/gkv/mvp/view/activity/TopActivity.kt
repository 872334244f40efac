/*
 * Shows the ranking lists as a tab strip over a ViewPager, with one page for each category the
 * presenter returns. initView sets up the toolbar and the share button, then asks the presenter
 * for the categories with an empty parameter map. The presenter answers through setRewardLists,
 * which builds the pages and the tabs in one pass, so tab i and page i always belong to the same
 * category. The tab strip and the pager each move the other, and every page change also broadcasts
 * a refresh message carrying the page index. Share resources are released in onDestroy.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.TopContact
import com.j176163009.gkv.mvp.model.entity.TabEntity
import com.j176163009.gkv.mvp.model.entity.TopHomeDatas
import com.j176163009.gkv.mvp.presenter.ListenerManager
import com.j176163009.gkv.mvp.presenter.TopPresenter
import com.j176163009.gkv.mvp.view.adapter.MyViewPagerAdapter
import com.j176163009.gkv.mvp.view.fragment.TopFragment
import com.j176163009.gkv.mvp.view.widget.ShareContent
import com.j176163009.gkv.mvp.view.widget.ShareUtil
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.activity_top.*

/**
 * The top lists ("Top榜单"): one tab of TopFragment for each category of get_top_goods_list.
 */
class TopActivity : BaseActivity<TopPresenter>(), TopContact.View {

    override fun initPresenter(): TopPresenter {
        return TopPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_top
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun initView() {
        toolbar.setNavigationOnClickListener { finish() }
        setStatusBarColor(resources.getColor(R.color.white), 0, this, true)
        share.setOnClickListener {
            ShareUtil.shareUrlNet(this, ShareContent.top_url, ShareContent.share_top_title, ShareContent.share_top_content, R.drawable.logo)
        }
        // Nothing is shown until setRewardLists runs; an empty category list leaves both the tab
        // strip and the pager empty.
        mPresenter?.get_top_goods_list(mapOf())
    }

    override fun setRewardLists(data: List<TopHomeDatas>) {
        val pagerAdapter = MyViewPagerAdapter(supportFragmentManager)
        val tabs = ArrayList<CustomTabEntity>()
        // Each TopFragment gets its index i as well as its category id; the index is what the
        // refreshPageNum broadcast names, so selecting page 2 sends "refreshPageNum&&2".
        data.forEachIndexed { i, category ->
            pagerAdapter.addFragment(TopFragment(category.cateId, i), category.cateName)
            tabs.add(TabEntity(category.cateName, null, null))
        }
        tabLayout.setTabData(tabs)
        // Tab taps drive the pager here, and the page listener below drives the tab back, so both
        // stay on the same position whichever one the user touches.
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                mViewPager.currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })
        mViewPager.adapter = pagerAdapter
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tabLayout.currentTab = position
                // A list shown again starts over from its first page.
                ListenerManager.getInstance().sendBroadCast("refreshPageNum&&$position")
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        UMShareAPI.get(this).release()
    }
}
