/*
 * Shows flash-sale time slots as swipeable tabs, one fragment per slot. initView asks the
 * presenter for the slots with empty parameters and sets up the share button. The presenter's
 * answer arrives in setSpikeTimeData, which turns numeric states into labels and hands the
 * parallel lists to initTab. initTab builds the fragments, binds them to the ViewPager, and
 * selects the tab whose slot is in progress. Analytics page tracking starts in onResume and ends
 * in onPause, and the share API is released in onDestroy.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.LimitTimeContact
import com.j176163009.gkv.mvp.model.entity.SpikeTime
import com.j176163009.gkv.mvp.presenter.LimitTimePresenter
import com.j176163009.gkv.mvp.view.fragment.LimitTimeFragment
import com.j176163009.gkv.mvp.view.fragment.WillToTimeFragment
import com.j176163009.gkv.mvp.view.widget.ImmersedStatusbarUtils
import com.j176163009.gkv.mvp.view.widget.ShareContent
import com.j176163009.gkv.mvp.view.widget.ShareUtil
import com.j176163009.gkv.mvp.view.widget.StatusBarUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.activity_limit_time.*

class LimitTimeActivity : BaseActivity<LimitTimePresenter>(), LimitTimeContact.View {

    override fun setSpikeTimeData(data: List<SpikeTime>) {
        // Full-screen mode is applied only on the first response, because isShow is cleared right
        // after. An empty slot list leaves the screen without tabs.
        if (isShow)
            ImmersedStatusbarUtils.fullScreen(this)
        isShow =false
        if (data.size == 0) return
        val hoursList = data.map { it.startHours }
        // These three lists share indices with data: start hour for the tab title, state label for
        // the subtitle, and end date for the fragment.
        val statusList = data.map { getState(it.state) }
        val endDateList = data.map { it.endDate }
        initTab(hoursList,statusList,endDateList,data)
    }

    override fun initPresenter(): LimitTimePresenter {
        return LimitTimePresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_limit_time
    }

    private val mFragments = ArrayList<Fragment>()
    override fun initView() {
        changeActionBarColor()
        getTimeData()
        setShareClick()
    }

    private fun setShareClick() {
        share.setOnClickListener {
            ShareUtil.shareUrlNet(this, ShareContent.time_url,ShareContent.limit_time_title ,ShareContent.limit_time_content , R.drawable.share_time)
        }
    }

    private fun getTimeData(){
        val map: HashMap<String, String> = LinkedHashMap()
        mPresenter?.SpikeTimeData(map)
    }

    // from holds the tab titles, to holds the state labels, and toList holds the end dates. All of
    // these are indexed the same way as data.
    private fun initTab(from: List<String>, to: List<String>,toList: List<String>,data: List<SpikeTime>) {
        val toList1 = data.map { it.startDate }
        for (index in to.indices) {
            // Only slots that are "about to start" get WillToTimeFragment. Every other state,
            // including the unknown label, gets LimitTimeFragment. Each fragment receives its
            // index, start date, end date and countdown.
            if (to[index] == "即将开抢"){
                mFragments.add(WillToTimeFragment(index,toList1[index],toList[index],data[index].countDownTime))
            }
            else{
                mFragments.add(LimitTimeFragment(index,toList1[index],toList[index],data[index].countDownTime))
            }
        }
        slidingTabLayout.setViewPager(vp,from.toTypedArray(),to.toTypedArray(),this,mFragments)
        // If more than one slot is in progress, the last one wins. Example: states [3,1,2] become
        // the labels ["已开抢","抢购中","即将开抢"], so curPosition is 1. If no slot matches, curPosition
        // keeps its previous value, which starts at 0.
        for (index in to.indices){
            if (to[index] == "抢购中"){
                curPosition = index
            }
        }
        slidingTabLayout.currentTab = curPosition
    }

    private var curPosition :Int = 0
    private fun changeActionBarColor() {
        toolbar.setOnClickListener { finish() }
        StatusBarUtils.setStatusViewAttr(view_status_bar, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()

    }

    // Stays true only until the first call to setSpikeTimeData.
    private var isShow = true

    override fun onDestroy() {
        super.onDestroy()
        UMShareAPI.get(this).release()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        // The page name must match the one passed to onPageEnd in onPause so that the visit is
        // paired.
        MobclickAgent.onPageStart("限时秒杀");
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        MobclickAgent.onPageEnd("限时秒杀");
    }

    private fun getState(index:Int):String{
        // The labels produced here are compared literally in initTab, so changing any of them
        // changes which fragment is built and which tab is selected.
        return when(index){
            1 -> "抢购中"
            2 -> "即将开抢"
            3 -> "已开抢"
            else -> "未知状态"
        }
    }
}
