/*
 * Shows account records split by type. initView asks the presenter for the types; set_dxt_type
 * then builds one pager page and one tab per returned type, in the order received. The tab bar and
 * pager mirror each other: tapping a tab moves the pager without animation, and swiping a page
 * moves the selected tab.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle

import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.DXTIncomeDetailContact
import com.j176163009.gkv.mvp.model.entity.DXTIncomeDatas
import com.j176163009.gkv.mvp.model.entity.TabEntity
import com.j176163009.gkv.mvp.presenter.DXTIncomeDetailPresenter
import com.j176163009.gkv.mvp.view.adapter.MyViewPagerAdapter
import com.j176163009.gkv.mvp.view.fragment.DXTIncomeDetailFragment
import com.j176163009.gkv.mvp.view.widget.ImmersedStatusbarUtils
import com.j176163009.gkv.mvp.view.widget.StatusBarUtils

import kotlinx.android.synthetic.main.activity_dxt_income_detail.*

/**
 * DXT账户明细: one tab per account type from get_dxt_type, each a DXTIncomeDetailFragment.
 */
class DXTIncomeDetailActivity : BaseActivity<DXTIncomeDetailPresenter>(), DXTIncomeDetailContact.View {

    // A new adapter is built on each set_dxt_type call.
    private var mAdapter: MyViewPagerAdapter? = null
    // Holds one entry per page in the same order as the adapter's fragments, so a tab index equals
    // a page index.
    private val mTabEntities = ArrayList<CustomTabEntity>()

    override fun initPresenter(): DXTIncomeDetailPresenter = DXTIncomeDetailPresenter(this)

    override fun getLayoutId(): Int = R.layout.activity_dxt_income_detail

    override fun initView() {
        changeActionBarColor()
        // The empty map holds the request parameters; the types arrive later through set_dxt_type.
        mPresenter?.get_dxt_type(mutableMapOf())
    }

    override fun set_dxt_type(data: List<DXTIncomeDatas>) {
        mAdapter = MyViewPagerAdapter(supportFragmentManager)
        for (item in data) {
            // The tab shows the type's name; its fragment asks for the records of dxtDetailEnum.
            mAdapter!!.addFragment(DXTIncomeDetailFragment(item.dxtDetailEnum), item.type)
            mTabEntities.add(TabEntity(item.type, null, null))
        }
        tabLayout.setTabData(mTabEntities)
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // false skips the smooth scroll, so tapping a distant tab jumps straight to its
                // page.
                mViewPager.setCurrentItem(position, false)
            }

            override fun onTabReselect(position: Int) {

            }
        })
        // The adapter is attached only after every fragment is added, so the pager sees the full
        // page count at once.
        mViewPager.adapter = mAdapter
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Keeps the tab bar in step when the page changes by swiping.
                tabLayout.currentTab = position
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun changeActionBarColor() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
        // The screen goes full screen first, and StatusBarUtils then sets up view_status_bar for
        // the status bar area.
        ImmersedStatusbarUtils.fullScreen(this)
        StatusBarUtils.setStatusViewAttr(view_status_bar, this)
    }
}
