/*
 * Hosts two video feeds as child fragments in a ViewPager under a QMUITabSegment header, plus
 * buttons that open the video chooser and the search screen. Page 0 is FocusOnFragment and page 1
 * is FindFragment; tab selection drives the pager, and the screen opens on page 1.
 * setUserVisibleHint passes this fragment's visibility to the child that matches the selected tab
 * through setVisi. On visible appearances it fades in a publish tip that a two-second timer hides
 * again. Everything that touches views waits for onActivityCreated, which sets isInits.
 */
package com.j176163009.gkv.mvp.view.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.listener.CustomTabEntity
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseFragment
import com.j176163009.gkv.mvp.contact.ShortVideoContact
import com.j176163009.gkv.mvp.presenter.ShortVideoPresenter
import com.j176163009.gkv.mvp.view.activity.ChooseVideoActivity
import com.j176163009.gkv.mvp.view.activity.SearchVideoActivity
import com.j176163009.gkv.mvp.view.adapter.MyViewPagerAdapter
import com.j176163009.gkv.mvp.view.widget.StatusBarUtils
import com.luck.picture.lib.tools.AnimUtils
import com.qmuiteam.qmui.widget.QMUITabSegment

import kotlinx.android.synthetic.main.fragment_short_video.*

import org.jetbrains.anko.startActivity

@SuppressLint("ValidFragment")
open class ShortVideoFragment : BaseFragment<ShortVideoPresenter>(), ShortVideoContact.View {
    override fun initPresenter(): ShortVideoPresenter {
        return ShortVideoPresenter(this)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view=inflater.inflate(R.layout.fragment_short_video,container,false)
        val statusView = view.findViewById<View>(R.id.view_status_bar)
        // Sizes the placeholder view under the status bar; activity!! requires the fragment to be
        // attached when the view is created.
        StatusBarUtils.setStatusViewAttr(statusView, activity!!)
        return view
    }

    private var adapter:MyViewPagerAdapter?=null
    private var findFragment: FindFragment?=null
    private var focusOnFragment: FocusOnFragment?=null
    /**
     * Set by initView. setUserVisibleHint can be called before onActivityCreated, when the child
     * fragments and tabs don't exist yet, and this flag keeps it from showing the tip then.
     */
    private var isInits=false
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        setAnima()
        setClick()
    }
    private fun setClick(){
        publish_work.setOnClickListener {
            activity!!.startActivity<ChooseVideoActivity>()
        }
        search.setOnClickListener {
            activity!!.startActivity<SearchVideoActivity>()
        }
    }
    override fun initView() {
        isInits=true
        initTab()
    }
    /**
     * Titles in pager order: index 0 labels focusOnFragment and index 1 labels findFragment,
     * matching the list built in initTab.
     */
    internal var mTitles = arrayOf("关注","发现")
    private  fun initTab(){
        findFragment= FindFragment()
        focusOnFragment= FocusOnFragment()
        // The order of this list fixes the indexes used by the tabs, onPageSelected and
        // setUserVisibleHint.
        var list= mutableListOf<Fragment>()
        list.add(focusOnFragment!!)
        list.add(findFragment!!)
        adapter= MyViewPagerAdapter(childFragmentManager,list)
        mViewPager.adapter=adapter
        var mTabEntities= mutableListOf<CustomTabEntity>()
        for(i in 0 until mTitles.size){
            mTabEntities.add(object :CustomTabEntity{
                override fun getTabTitle(): String {
                    return mTitles[i]
                }
                override fun getTabSelectedIcon(): Int {
                    return 0
                }
                override fun getTabUnselectedIcon(): Int {
                    return 0
                }

            })
            val tab_title = SpannableString( mTitles[i])
            // The bold span covers the whole title, and both colors are white, so selected and
            // unselected tabs differ only by the indicator.
            tab_title.setSpan(StyleSpan(Typeface.BOLD), 0, tab_title.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            val tab = QMUITabSegment.Tab(tab_title)
            tab.setText(tab_title)
            tab.setTextColor(Color.WHITE, Color.WHITE)
            tablayout.addTab(tab)
        }
        tablayout.setHasIndicator(true)
        tablayout.setIndicatorPosition(false)
        tablayout.setIndicatorWidthAdjustContent(true)
        // Passing false keeps the tabs added above instead of taking titles from the adapter.
        tablayout.setupWithViewPager(mViewPager, false)
        tablayout.notifyDataChanged()
        // Opens on index 1, the findFragment page.
        tablayout.selectTab(1,true,true)
        initListener()
    }
    private  fun initListener(){
        tablayout.addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
            override fun onTabUnselected(index: Int) {

            }

            override fun onTabReselected(index: Int) {

            }

            override fun onDoubleTap(index: Int) {

            }

            override fun onTabSelected(index: Int) {
                // Passing false switches pages without the smooth-scroll animation.
                mViewPager.setCurrentItem(index, false)
            }
        })
        mViewPager.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            override fun onPageSelected(position: Int) {
                // Reaching page 0 hides the publish tip, and nothing in this listener shows it
                // again.
                if(position==0){
                    publish_tips.visibility=View.GONE
                }
            }

        })
    }
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(isInits&&isVisibleToUser){
            // isShow stays true until the timer finishes. Until one countdown has completed, each
            // visible appearance fades the tip in and starts the two-second countdown.
            if(isShow&&timer!=null){
                AnimUtils.appear(publish_tips ,true )
                timer.start()
            }
            // With the tab header gone, findFragment is treated as the visible child, as on the
            // default page.
            if(tablayout!=null){
                if(tablayout.selectedIndex==0){
                    focusOnFragment?.setVisi(true)
                    findFragment?.setVisi(false)
                }else{
                    findFragment?.setVisi(true)
                    focusOnFragment?.setVisi(false)
                }
            }else{
                findFragment?.setVisi(true)
                focusOnFragment?.setVisi(false)
            }
        }else{
            // When this fragment is hidden or not yet initialized, both children are told they are
            // hidden.
            findFragment?.setVisi(false)
            focusOnFragment?.setVisi(false)
        }
    }
    private var receiver: BroadcastReceiver?=null
    override fun onDestroy() {
        super.onDestroy()
        if(!activity!!.isFinishing && receiver!=null) {
            activity!!.unregisterReceiver(receiver)
        }
    }
    private fun setAnima(){
    }
    private var isShow=true
    /**
     * Ticks every 1000 ms over 2000 ms, but only onFinish acts. Two seconds after start it clears
     * isShow and fades the tip out, so later visibility changes don't show it again.
     */
    var timer: CountDownTimer = object : CountDownTimer(2000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            isShow=false
            AnimUtils.disappear1(publish_tips, true)
            cancel()
        }
    }
}
