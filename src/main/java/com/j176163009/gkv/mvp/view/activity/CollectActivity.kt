/*
 * Shows a two-tab collection screen, with BabyFragment under the first title and StoreFragment
 * under the second. initTab builds the pager adapter and the tab entities from the same title
 * array, so tabs and pages line up by index. setupTabLayout keeps both views in step. Selecting a
 * tab moves the pager, and a page swipe moves the tab.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle

import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.CollectContact
import com.j176163009.gkv.mvp.model.entity.TabEntity
import com.j176163009.gkv.mvp.presenter.CollectPresenter
import com.j176163009.gkv.mvp.view.adapter.MyViewPagerAdapter
import com.j176163009.gkv.mvp.view.fragment.BabyFragment
import com.j176163009.gkv.mvp.view.fragment.StoreFragment

import kotlinx.android.synthetic.main.activity_collect.*

class CollectActivity : BaseActivity<CollectPresenter>(), CollectContact.View {
    override fun initPresenter(): CollectPresenter {
        return CollectPresenter(this)
    }

    override fun initView() {
        changeActionBarColor()
        initTab()
    }

    private var mAdapter: MyViewPagerAdapter? = null
    private val mTabEntities = ArrayList<CustomTabEntity>()
    private fun initTab() {
        // This array sets both the tab order and the labels. Any title other than "宝贝" gets a
        // StoreFragment.
        val fragments = arrayOf("宝贝", "店铺")
        mAdapter = MyViewPagerAdapter(supportFragmentManager)
        for (data in fragments) {
            if (data == "宝贝") {
                mAdapter!!.addFragment(BabyFragment(), data)
            } else {
                mAdapter!!.addFragment(StoreFragment(), data)
            }
        }
        for (i in fragments.indices) {
            // Titles only; both icon arguments are null.
            mTabEntities.add(TabEntity(fragments[i], null, null))
        }
        // The tab data and listeners are set before the pager gets its adapter, and then page 0 is
        // selected.
        setupTabLayout()
        mViewPager.adapter = mAdapter
    }

    private fun setupTabLayout() {
        tabLayout.setTabData(mTabEntities)
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {
            }

            override fun onTabSelect(position: Int) {
                // Selecting tab 1 sets page 1, and onPageSelected then sets tab 1 again. Both
                // sides already agree, so the loop ends there.
                mViewPager.currentItem = position
            }
        })
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                tabLayout.currentTab = position
            }
        })

        mViewPager.currentItem = 0
    }

    private fun changeActionBarColor() {
        this.setStatusBarColor(resources.getColor(R.color.white), 0, this, true)
        // The listener is on the whole toolbar, so a tap anywhere on it closes the screen, not
        // only on the navigation icon.
        toolbar.setOnClickListener {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_collect
    }
}
