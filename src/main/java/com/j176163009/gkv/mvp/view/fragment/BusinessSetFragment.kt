/*
 * Hosts a three-page tab screen for merchant sign-up, with a tab bar and a ViewPager kept in step
 * and a share button whose link depends on the current tab. onActivityCreated runs initView, which
 * marks the fragment initialised and registers a broadcast receiver. It then runs initTab, which
 * builds the pages and picks the starting page from jumpType, so getType must be called before
 * that point. Account data is requested on resume while visible, and whenever the fragment becomes
 * visible after init; setAccount then wires the share click with the returned invite code. The
 * receiver jumps to page 1 on "refreshMoveIn" and is unregistered in onDestroy only while the
 * activity is not finishing.
 */
package com.j176163009.gkv.mvp.view.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseFragment
import com.j176163009.gkv.mvp.contact.BusinessSetContact
import com.j176163009.gkv.mvp.model.entity.TabEntity
import com.j176163009.gkv.mvp.model.entity.UserInfo
import com.j176163009.gkv.mvp.presenter.BusinessSetPresenter
import com.j176163009.gkv.mvp.view.activity.MainActivity
import com.j176163009.gkv.mvp.view.adapter.MyViewPagerAdapter
import com.j176163009.gkv.mvp.view.widget.ShareContent
import com.j176163009.gkv.mvp.view.widget.ShareUtil
import com.j176163009.gkv.mvp.view.widget.StatusBarUtils

import kotlinx.android.synthetic.main.fragment_business_set.*

/**
 *商家端
 */
class BusinessSetFragment : BaseFragment<BusinessSetPresenter>(), BusinessSetContact.View {

    private var mAdapter: MyViewPagerAdapter? = null
    private var receiver: BroadcastReceiver? = null
    // The default "moveInList" opens page 0, and any other value opens page 1. A value shaped like
    // "a=b" also passes "b" to WillMoveInFragment.getType.
    private var jumpType: String = "moveInList"
    // This is true from initView until onDestroyView, so setUserVisibleHint only fetches account
    // data once the view is set up.
    private var isInits: Boolean = false
    // Holds one entry per title, in title order; it is cleared in onDestroy.
    private val mTabEntities = ArrayList<CustomTabEntity>()

    override fun initPresenter(): BusinessSetPresenter {
        return BusinessSetPresenter(this)
    }

    override fun initView() {
        isInits = true
        //注册广播
        registerBoradCast()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_business_set, container, false)
        StatusBarUtils.setStatusViewAttr(view.findViewById(R.id.view_status_bar), activity)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initTab()
    }

    override fun setAccount(data: UserInfo) {
        // Each account result replaces the share listener, so the latest invite code is the one
        // shared.
        setClick(data.inviteCode)
    }

    private fun setClick(inviteCode: String){
        share.setOnClickListener {
            // The tab is read at click time, not when the listener is set. Tab 0 shares with
            // "pend" and the list texts; tabs 1 and 2 share with "moveIn" and the pending texts.
            if (tabLayout.currentTab == 0) {
                //分享，跳转到邀请马上入驻界面
                ShareUtil.shareUrlNet(activity as MainActivity, String.format(ShareContent.pending_business_url,"pend",inviteCode),
                                ShareContent.share_business_list_title, ShareContent.share_business_list_content, R.drawable.logo)
            } else {
                //分享，跳转到邀请马上入驻界面
                ShareUtil.shareUrlNet(activity as MainActivity, String.format(ShareContent.pending_business_url,"moveIn",inviteCode),
                                ShareContent.share_pending_business_title,ShareContent.share_pending_business_content, R.drawable.logo)
            }
        }
    }

    private fun initTab() {
        // The titles also serve as keys for the when below, and their order fixes the page indices
        // 0, 1 and 2 that initTab, MsgReceiver and setClick rely on.
        val mTitles = arrayOf("待入驻商户", "我要入驻", "推荐入驻")
        //初始化TabList
        mAdapter = MyViewPagerAdapter(childFragmentManager)
        for (title in mTitles) {
            when (title) {
                "待入驻商户" -> {
                    val fragment = EnterListFragment()
                    mAdapter!!.addFragment(fragment, title)
                }
                "我要入驻" -> {
                    val fragment = WillMoveInFragment()
                    mAdapter!!.addFragment(fragment, title)
                }
                else -> {
                    val fragment = RecommendMoveInFragment()
                    mAdapter!!.addFragment(fragment, title)
                }
            }
        }
        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[i], null, null))
        }
        setupTabLayout()

        mViewPager.adapter = mAdapter
        // A limit of 2 around any of the three pages keeps all of them created.
        mViewPager.offscreenPageLimit = 2
        if (jumpType == "moveInList") {
            tabLayout.currentTab = 0
            mViewPager.setCurrentItem(0)
        } else {
            tabLayout.currentTab = 1
            mViewPager.setCurrentItem(1)
            val intentType = jumpType.split("=")
            if (intentType.size > 1) {
                // Index 1 is the WillMoveInFragment, because it was added second, so this cast
                // holds.
                val frag = mAdapter?.getItem(1) as WillMoveInFragment
                frag.getType(intentType[1])
            }
        }
    }

    private fun setupTabLayout() {
        tabLayout.setTabData(mTabEntities)
        // The two listeners mirror each other: picking a tab moves the pager without animation,
        // and swiping the pager selects the matching tab.
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                mViewPager.setCurrentItem(position, false)
            }

            override fun onTabReselect(position: Int) {

            }
        })
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                tabLayout.currentTab = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.isInits = false
    }

    override fun onDestroy() {
        super.onDestroy()
        mTabEntities.clear()
        activity?.apply {
            // The receiver was registered on the activity, so it is removed there.
            if (!isFinishing) unregisterReceiver(receiver)
        }
    }

    override fun onResume() {
        super.onResume()
        // Only the page the user can see fetches account data on resume.
        if (userVisibleHint) {
            getUserInfo()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInits && isVisibleToUser) {
            getUserInfo()
        }
    }

    private fun getUserInfo() {
        val parmaseList = LinkedHashMap<String, String>()
        // The account request carries no parameters.
        mPresenter?.getAccount(parmaseList)
    }

    fun getType(type: String) {
        this.jumpType = type
    }

    inner class MsgReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Lands on the same page as a non-default jumpType.
            tabLayout.currentTab = 1
            mViewPager.setCurrentItem(1)
        }
    }

    private fun registerBoradCast() {
        receiver = MsgReceiver()
        val intentFilter = IntentFilter("refreshMoveIn")
        // On API 33 and later, RECEIVER_NOT_EXPORTED limits delivery to this app's own broadcasts;
        // earlier versions take no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity!!.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            activity!!.registerReceiver(receiver, intentFilter)
        }
    }
}
