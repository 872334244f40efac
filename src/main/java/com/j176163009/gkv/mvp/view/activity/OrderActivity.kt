/*
 * Shows the user's orders split into five status tabs, each page an OrderFragment given the status
 * key that matches its title. initTab builds the pager's pages and the tab entries from one title
 * array, so index i in the tab strip is page i in the pager. Two listeners keep the two in step in
 * both directions. The tab opened first comes from the intent's "type" extra, or 0 if it is
 * missing.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.CollectContact
import com.j176163009.gkv.mvp.model.entity.TabEntity
import com.j176163009.gkv.mvp.presenter.CollectPresenter
import com.j176163009.gkv.mvp.view.adapter.MyViewPagerAdapter
import com.j176163009.gkv.mvp.view.fragment.OrderFragment
import kotlinx.android.synthetic.main.activity_order.*
import java.util.ArrayList

class OrderActivity : BaseActivity<CollectPresenter>(), CollectContact.View {
    private var mAdapter: MyViewPagerAdapter?=null

    /**
     * Only filled by initTab and never cleared, so running initTab a second time would add
     * duplicate tab entries.
     */
    private val mTabEntities = ArrayList<CustomTabEntity>()
    override fun getLayoutId(): Int = R.layout.activity_order

    override fun initPresenter(): CollectPresenter = CollectPresenter(this)

    override fun initView() {
        changeActionBarColor()
        initTab()
    }

    private fun initTab() {
        val mTitles = arrayOf("全部", "待付款", "待发货","待收货","待评价")
        mAdapter= MyViewPagerAdapter(supportFragmentManager)
        for (title in mTitles) {
            // Every title needs a branch here; if one had none, there would be fewer pages than
            // tab entries and the indexes would no longer match.
            when (title) {
                "全部" -> { mAdapter!!.addFragment(OrderFragment("ALL"), title)
                }
                "待付款" -> { mAdapter!!.addFragment(OrderFragment("WAIT_PAY"), title)
                }
                "待发货" -> { mAdapter!!.addFragment(OrderFragment("WAIT_SEND"), title)
                }
                "待收货" -> { mAdapter!!.addFragment(OrderFragment("WAIT_RECEIVE"), title)
                }
                "待评价" -> { mAdapter!!.addFragment(OrderFragment("WAIT_COMMENT"), title)
                }
            }
        }
        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[i], null, null))
        }
        // Runs before the adapter is set, so the tab data and both listeners are in place when the
        // pager gets its pages.
        bindTabLayoutAndPager(mTitles)
        mViewPager.adapter = mAdapter
        // A "type" of 2, for example, opens the third page. The pager and the tab strip are both
        // set because this assignment is made directly.
        mViewPager.currentItem=intent.getIntExtra("type",0)
        tabLayout.currentTab=intent.getIntExtra("type",0)
    }

    private fun bindTabLayoutAndPager(mTitles: Array<out String>) {
        tabLayout.setTabData(mTabEntities)
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {}
            override fun onTabSelect(position: Int) {
                // The false argument switches to the page without the scroll animation.
                mViewPager.setCurrentItem(position, false)
            }
        })
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Moves the tab highlight when the user swipes between pages.
                tabLayout.currentTab = position
            }
        })
    }

    private fun changeActionBarColor() {
        toolbar.setNavigationOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                finish()
            }
        })
        setStatusBarColor(getResources().getColor(R.color.white), 0, this, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }
}
