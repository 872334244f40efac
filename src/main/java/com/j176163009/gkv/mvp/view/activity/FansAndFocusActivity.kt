/*
 * Hosts two swipeable pages, the follow list and the fans list, under a tab strip, both built for
 * the user id from the uid extra, or an empty string if it is missing. initTab fills the titles,
 * fragments and tab entities in the same order, so a tab index and a page index name the same
 * list. setupTabs links the two controls both ways and, on each change, broadcasts
 * "refreshReturn&&" plus the position through ListenerManager. The type extra picks the opening
 * page, 0 by default.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.ReturnDetailContact
import com.j176163009.gkv.mvp.model.entity.DXTTitle
import com.j176163009.gkv.mvp.model.entity.TabEntity
import com.j176163009.gkv.mvp.presenter.ListenerManager
import com.j176163009.gkv.mvp.presenter.ReturnDetailPresenter
import com.j176163009.gkv.mvp.view.adapter.MyViewPagerAdapter
import com.j176163009.gkv.mvp.view.fragment.FansFragment
import com.j176163009.gkv.mvp.view.fragment.FocusFragment

import kotlinx.android.synthetic.main.activity_fans_and_focus.*

import java.util.ArrayList

class FansAndFocusActivity : BaseActivity<ReturnDetailPresenter>(), ReturnDetailContact.View {
    override fun initPresenter(): ReturnDetailPresenter = ReturnDetailPresenter(this)
    /**
     * Tab titles. Their order must match the order in which fragments are added to mAdapter.
     */
    private val dXTTitles: MutableList<DXTTitle> = mutableListOf()
    private val mTabEntities = ArrayList<CustomTabEntity>()
    private var mAdapter: MyViewPagerAdapter? = null

    override fun initView() {
        changeActionBarColor()
        initTab()
    }

    private fun initTab() {
        dXTTitles.add(DXTTitle("关注", ""))
        dXTTitles.add(DXTTitle("粉丝", ""))
        mAdapter = MyViewPagerAdapter(supportFragmentManager)
        mAdapter!!.addFragment(FocusFragment(intent.getStringExtra("uid")?:""), "关注")
        mAdapter!!.addFragment(FansFragment(intent.getStringExtra("uid")?:""), "粉丝")
        // One tab entity per title, with no icons, so the strip has exactly as many tabs as the
        // titles list.
        for (index in 0 until dXTTitles.size) {
            mTabEntities.add(TabEntity(dXTTitles[index].title, null, null))
        }
        setupTabs()
        // The adapter is set after setupTabs has attached the page listener, so opening on a
        // non-zero type also fires onPageSelected and its broadcast.
        mViewPager.adapter = mAdapter
        mViewPager.currentItem = intent.getIntExtra("type", 0)
        // Set directly as well, because opening on page 0 raises no page change that would sync
        // the strip.
        tabLayout.currentTab = intent.getIntExtra("type", 0)
    }

    /**
     * 关联tab和viewPager
     */
    private fun setupTabs() {
        val tls = mTabEntities as ArrayList<CustomTabEntity>
        tabLayout.setTabData(tls)
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Switches without animation. The resulting page change also reaches
                // onPageSelected, so tapping a different tab sends the broadcast from both
                // listeners.
                mViewPager.setCurrentItem(position, false)
                ListenerManager.getInstance().sendBroadCast("refreshReturn&&$position")
            }

            override fun onTabReselect(position: Int) {
            }
        })
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Keeps the strip in step with swipes, so both controls always show the same
                // index.
                tabLayout.currentTab = position
                ListenerManager.getInstance().sendBroadCast("refreshReturn&&$position")
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }
        })
    }

    /**
     * 修改沉浸状态栏
     */
    private fun changeActionBarColor() {
        // A tap anywhere on the toolbar, not only on a navigation icon, closes the screen.
        toolbar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        setStatusBarColor(resources.getColor(R.color.blue_bg), 0, this, false)
    }

    override fun getLayoutId(): Int = R.layout.activity_fans_and_focus
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }
}
