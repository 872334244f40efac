/*
 * Shows earnings details as four swipeable pages with a matching tab strip, one
 * ReturnDetailFragment per earnings category. initTab builds a title/type list and creates one
 * fragment and one tab entry per category, in the same order. tl_2 then links the tab layout and
 * the ViewPager both ways, so selecting either one updates the other. Every switch also broadcasts
 * a refresh message with the page index through ListenerManager. The intent extra "type" chooses
 * the opening page.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle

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
import com.j176163009.gkv.mvp.view.fragment.ReturnDetailFragment
import com.j176163009.gkv.mvp.view.widget.ImmersedStatusbarUtils
import com.j176163009.gkv.mvp.view.widget.StatusBarUtils

import kotlinx.android.synthetic.main.activity_returns_detail.*

/**
 * 收益明细
 */
class ReturnsDetailActivity : BaseActivity<ReturnDetailPresenter>(), ReturnDetailContact.View {

    private var mAdapter: MyViewPagerAdapter? = null

    // The order of this list sets the page index, the tab index and the index that each fragment
    // and refresh broadcast carries; its type strings are passed to the fragments.
    private val dXTTitles: MutableList<DXTTitle> = ArrayList()
    private val mTabEntities = ArrayList<CustomTabEntity>()

    override fun initPresenter(): ReturnDetailPresenter = ReturnDetailPresenter(this)

    override fun getLayoutId(): Int =R.layout.activity_returns_detail

    override fun initView() {
        changeActionBarColor()
        initTab()
    }

    private fun initTab() {

        dXTTitles.add(DXTTitle("DXT分红","TODAY_EARNINGS"))
        dXTTitles.add(DXTTitle("推荐店铺分红","TODAY_STORE_EARNINGS"))
        dXTTitles.add(DXTTitle("累计收益","CUMULATIVE_EARNINGS"))
        dXTTitles.add(DXTTitle("收益余额","BALANCE_EARNINGS"))

        mAdapter = MyViewPagerAdapter(supportFragmentManager)
        for (i in dXTTitles.indices) {
            // Each fragment gets its category type and its position i; for example, the third
            // entry yields ReturnDetailFragment("CUMULATIVE_EARNINGS", 2).
            mAdapter!!.addFragment(ReturnDetailFragment(dXTTitles[i].type,i), dXTTitles[i].title)
        }

        for (i in dXTTitles.indices) {
            mTabEntities.add(TabEntity(dXTTitles[i].title, null, null))
        }
        // The listeners are attached before the adapter and the start index are set, so a nonzero
        // "type" extra also runs onPageSelected and sends its broadcast.
        tl_2()
        mViewPager.adapter = mAdapter
        // The extra "type" is the starting index and defaults to 0; a value of 3 opens the balance
        // page. The pager and the tab are set separately to the same value.
        mViewPager.currentItem = intent.getIntExtra("type",0)
        tabLayout.currentTab = intent.getIntExtra("type",0)
    }



    private fun tl_2() {
        tabLayout.setTabData(mTabEntities)
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Jumps to the page without the swipe animation; the message is "refreshReturn&&"
                // plus the index, for example "refreshReturn&&1".
                mViewPager.setCurrentItem(position, false)
                ListenerManager.getInstance().sendBroadCast("refreshReturn&&" + position)

            }

            override fun onTabReselect(position: Int) {

            }
        })
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Keeps the tab highlight in step when the user swipes the pager.
                tabLayout.currentTab = position
                ListenerManager.getInstance().sendBroadCast("refreshReturn&&" + position)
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
        ImmersedStatusbarUtils.fullScreen(this)
        StatusBarUtils.setStatusViewAttr(view_status_bar,this)
    }
}
