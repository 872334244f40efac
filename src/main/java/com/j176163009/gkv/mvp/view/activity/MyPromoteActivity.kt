/*
 * Hosts the promotion page: a collapsing header whose toolbar fades in an orange left-to-right
 * gradient as the app bar scrolls, two tabs paging between an invited-users fragment and an
 * invite-income fragment, and an offscreen share card with the invite code and a QR image.
 * onCreate runs initView (header images, toolbar and listener registration, tabs, load-more), then
 * initCodeData, then setClick. The shared state is uid (set by notifyAllActivity), pageNum
 * (advanced by load-more) and two no-data flags that public setters change and tab selection
 * reads. Registration with ListenerManager happens in changeActionBarColor and is undone in
 * onDestroy.
 */
package com.j176163009.gkv.mvp.view.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.provider.Settings
import android.util.DisplayMetrics
import android.content.Intent
import android.net.Uri

import androidx.appcompat.widget.Toolbar

import com.bumptech.glide.Glide
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.material.appbar.AppBarLayout
import com.j176163009.commend_lib.baseadapter.utils.ToolUtil
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.MyPromoteContact
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.InviteIncomeListData
import com.j176163009.gkv.mvp.model.entity.MyPromoteListData
import com.j176163009.gkv.mvp.model.entity.TabEntity
import com.j176163009.gkv.mvp.presenter.ListenerManager
import com.j176163009.gkv.mvp.presenter.MypromotePresenter
import com.j176163009.gkv.mvp.view.adapter.MyViewPagerAdapter
import com.j176163009.gkv.mvp.view.fragment.HasInviteFragment
import com.j176163009.gkv.mvp.view.fragment.InviteIncomeFragment
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.ImageUtils
import com.j176163009.gkv.mvp.view.widget.ImmersedStatusbarUtils
import com.j176163009.gkv.mvp.view.widget.ShareUtil
import com.j176163009.gkv.mvp.view.widget.StatusBarUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.umeng.socialize.UMShareAPI
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission

import java.io.File
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_my_promote.*
import kotlinx.android.synthetic.main.activity_my_promote.view.*

import org.jetbrains.anko.startActivity

class MyPromoteActivity :BaseActivity<MypromotePresenter>(), MyPromoteContact.View, IListener  {
    /**
     * Only messages containing "myPromote" are used, and the text after its first occurrence
     * becomes uid, so "abcmyPromote42" gives "42".
     */
    override fun notifyAllActivity(content: String?) {
        if (content!!.contains("myPromote")){
            uid = content.split("myPromote")[1]
        }
    }

    override fun initPresenter(): MypromotePresenter {
        return MypromotePresenter(this)
    }
    /**
     * True once the income tab (position 1) has nothing more to load; read when that tab is
     * selected.
     */
    private var inviteIncomeNoData = false
    /**
     * Same flag for the invited tab (position 0).
     */
    private var myIncomeNoData = false
    /**
     * Stays empty until notifyAllActivity supplies one; it is what load-more on tab 0 passes to
     * the invited fragment.
     */
    private var uid = ""
    /**
     * Starts at 1 and grows by one on each load-more on tab 1, so the first swipe requests page
     * "2"; nothing here resets it.
     */
    private var pageNum = 1
    /**
     * These presenter callbacks have empty bodies, so their results are ignored by this screen.
     */
    override fun set_promote_income_failed() {

    }

    override fun set_promotion_num(data: String) {

    }

    override fun setInviteIncomeData(data: InviteIncomeListData) {

    }

    override fun setPromoteListData(data: List<MyPromoteListData>) {

    }
    override fun getLayoutId(): Int {
        return R.layout.activity_my_promote
    }
    override fun initView() {
        // A non-empty pic goes to both the page header and the share card header; otherwise only
        // the share card gets the bundled image.
        if (intent.getStringExtra("pic")!=""){
            Glide.with(this).load(intent.getStringExtra("pic")).centerCrop().into(header_bg)
            Glide.with(this).load(intent.getStringExtra("pic")).centerCrop().into(share_invite.header_bg)
        }else{
            Glide.with(this).load(R.drawable.promote_header).centerCrop().into(share_invite.header_bg)
        }
        changeActionBarColor()
        initTab()
        setRefresh2("")
    }
    /**
     * Load-more dispatches on the current tab. It needs initTab to have run first, because both
     * fragments are force-unwrapped; initView keeps that order.
     */
    fun setRefresh2(id: String){
        refreshLayout.setOnLoadMoreListener {
            if (tabLayout.currentTab== 1){
                pageNum+=1
                inviteFragment!!.initData(pageNum.toString())
            }else if (tabLayout.currentTab == 0){
                hasInviteFragment!!.initData(uid)
            }
        }
    }
    private  var hasInviteFragment: HasInviteFragment?=null
    private  var inviteFragment: InviteIncomeFragment? = null
    private var mAdapter: MyViewPagerAdapter?=null
    /**
     * The title array fixes page order: index 0 is the invited fragment and index 1 the income
     * fragment. The tab entities are built from the same array, so tab positions match pager pages
     * and the 0/1 checks elsewhere.
     */
    private fun initTab(){
        // A screen the system recreates keeps the pages it restored, as the pager shows those.
        hasInviteFragment = supportFragmentManager.fragments.filterIsInstance<HasInviteFragment>().firstOrNull() ?: HasInviteFragment(mViewPager)
        inviteFragment = supportFragmentManager.fragments.filterIsInstance<InviteIncomeFragment>().firstOrNull() ?: InviteIncomeFragment(mViewPager)
        // The titles read "invited" and "promotion income"; the loop below compares against the
        // first, so changing it means changing both.
        val mTitles = arrayOf("已邀请","推广收入")
        mAdapter = MyViewPagerAdapter(supportFragmentManager)
        for (title in mTitles) {
            if (title=="已邀请"){
                mAdapter!!.addFragment(hasInviteFragment!!, title)
            }else{
                mAdapter!!.addFragment(inviteFragment!!, title)
            }
        }
        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[i],null,null))
        }
        initTabLayout()
        mViewPager.adapter = mAdapter
        // The pager is sized for page 0, matching the initial currentItem.
        mViewPager.resetHeight(0)
    }
    private fun initTabLayout(){
        tabLayout.setTabData(mTabEntities)
        tabLayout.setOnTabSelectListener(object :OnTabSelectListener{
            override fun onTabReselect(position: Int) {

            }

            // Keeps the pager page and height in step with the tab. It clears the no-more state
            // only when the chosen tab's flag is false; when the flag is true, the layout's
            // current state is left as it is.
            override fun onTabSelect(position: Int) {
                mViewPager.currentItem = position
                mViewPager.resetHeight(position)
                if (position == 0){
                    if(!myIncomeNoData){
                        refreshLayout.setNoMoreData(false)
                    }

                }else if (position ==1 ){

                    if (!inviteIncomeNoData){
                        refreshLayout.setNoMoreData(false)
                    }
                }
            }
        })
        mViewPager.currentItem = 0
    }
    private val mTabEntities = ArrayList<CustomTabEntity>()
    override fun setTokenPrice(data: String) {

    }


    private fun changeActionBarColor(){
        back.setOnClickListener {
            finish()
        }
        ListenerManager.getInstance().registerListtener(this);
        ImmersedStatusbarUtils.fullScreen(this)
        StatusBarUtils.setStatusViewAttr(view_status_bar, this)
        appBarLayout.addOnOffsetChangedListener(onOffsetChangedListener)
    }
    /**
     * The offset runs from 0 down to -totalScrollRange. With a range of 400 and an offset of -100,
     * fraction is 0.25 and alpha is 63. Both gradient stops share that alpha, so the toolbar goes
     * from transparent to fully opaque as the header collapses.
     */
    private val onOffsetChangedListener= AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
        val totalScrollRange = appBarLayout.totalScrollRange
        //当前位置除以总的范围，得到一个百分比
        val fraction = Math.abs(i).toFloat() / totalScrollRange
        //根据这个百分比，我们可以计算当前透明度对应的值，然后给相应的view设置透明度
        // （255 * fraction）就是一个仅供参考的透明度值
        //由于整数相除结果是0，所以需要现将totalScrollRange转换为float类型，
        // 才能得到相应的透明度百分比
        val mAlpha = (255 * fraction).toInt()
        val color = Color.argb(mAlpha, 233, 99, 29)
        val color2 = Color.argb(mAlpha, 240, 178, 83)
        val colors:IntArray= intArrayOf(color, color2)
        //绘制Drawble,很简单没有设置圆角和padding
        val gradientDrawable= GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
        // The toolbar is looked up and given a new drawable on every offset change.
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.background = gradientDrawable
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initCodeData()
        setClick()
    }
    private fun setClick(){
        friendRule.setOnClickListener {
            startActivity<InviteFriendRuleActivity>("type" to "shareFriend")
        }
    }
    @SuppressLint("SetTextI18n")
    private fun initCodeData(){
        // The same code is shown on the page and on the share card, and it is what the copy button
        // puts on the clipboard.
        val inviteCode = intent.getStringExtra("inviteCode")
        myInviteCode.text = inviteCode
        copy_code.setOnClickListener {
            ToolUtil.copyToClipboardAndToast(inviteCode)
        }
        // One 143dp QR bitmap of a fixed download link serves both the page and the share card.
        val bitmap = CodeUtils.createImage("https://a.app.qq.com/o/simple.jsp?pkgname=com.j176163009.gkv",AppUtil.dp2px(143f),AppUtil.dp2px(143f),null)
        promoteCode.setImageBitmap(bitmap)
        share_invite.promoteCode.setImageBitmap(bitmap)
        share_invite.myInviteCode.text = inviteCode
        // The screen width is passed so the share card, which is never shown directly, gets laid
        // out at full width before viewSaveToImage renders it.
        val dm = DisplayMetrics()
        val wm = windowManager
        wm.defaultDisplay.getMetrics(dm)

        ImageUtils.layoutView(share_invite.share_content,dm.widthPixels,share_invite.share_content.measuredHeight)


        // Sharing needs storage permission. When granted, the share card is saved as an image and
        // that file is shared. When denied, the app's system settings page opens and a toast says
        // sharing is impossible without permission.
        promoteNow.setOnClickListener {
            AndPermission.with(this)
                .permission(Permission.WRITE_EXTERNAL_STORAGE,Permission.READ_EXTERNAL_STORAGE)
                .onGranted {
                    val shareImageSaveToImage =
                        ImageUtils.viewSaveToImage(share_invite.share_content, "share_invite")
                    ShareUtil.shareImg(this, File(shareImageSaveToImage))
                }
                .onDenied {
                    startActivity(
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse(
                                "package:$packageName"
                            )
                        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                    AppUtil.showToast("没有权限无法分享呦")
                }
                .start()
        }
    }

    /**
     * Accessors and the two setters below let other classes reach the tab bar and refresh layout
     * and set the per-tab no-data flags.
     */
    fun getTabLayout():CommonTabLayout{
        return tabLayout
    }

    fun getRefreshLayout():SmartRefreshLayout{
        return refreshLayout
    }
    /**
     * Sets the flag consulted when tab 1 is selected.
     */
    fun inviteIncomeNoData(isNoData: Boolean){
        inviteIncomeNoData = isNoData
    }
    /**
     * Sets the flag consulted when tab 0 is selected.
     */
    fun myPromoteNoData(myIncomeNoData: Boolean){
        this.myIncomeNoData = myIncomeNoData
    }
    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration made in changeActionBarColor, then releases the UMShareAPI
        // instance for this activity.
        ListenerManager.getInstance().unRegisterListener(this)
        val umShareAPI = UMShareAPI.get(this)
        umShareAPI.release()
    }


}
