/*
 * Shows the profile page of the user whose uid comes in the intent. On creation it sets up the
 * full-screen status bar, a two-tab pager of that user's works and liked videos, the scroll and
 * click listeners, and then asks the presenter for the header data. The presenter answers through
 * set_home_page, which fills the images, texts, counts and tab titles and sets up the follow
 * button. A follow or unfollow sends a JSON body with the uid, and its success callback reloads
 * the header through initData, so the screen is redrawn from the server's state. uid must be read
 * in initView before setTab and initData run, since both use it.
 */
package com.j176163009.gkv.mvp.view.activity

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.j176163009.gkv.mvp.view.widget.ImmersedStatusbarUtils
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.extensions.getString
import com.j176163009.gkv.extensions.maskMobile
import com.j176163009.gkv.extensions.setVisibility
import com.j176163009.gkv.mvp.contact.HomePageContact
import com.j176163009.gkv.mvp.model.entity.HomePageDataHeader
import com.j176163009.gkv.mvp.presenter.HomePagePresenter
import com.j176163009.gkv.mvp.view.adapter.MyViewPagerAdapter
import com.j176163009.gkv.mvp.view.fragment.HomeLikeVideoFragment
import com.j176163009.gkv.mvp.view.fragment.HomePageVideoFragment
import com.j176163009.gkv.mvp.view.widget.StatusBarUtils
import com.qmuiteam.qmui.widget.QMUITabSegment

import kotlinx.android.synthetic.main.activity_home_page.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.jetbrains.anko.startActivity

/**
 * 首页
 */
class HomePageActivity : BaseActivity<HomePagePresenter>(), HomePageContact.View {


    /**
     * Stays empty until initView reads the "uid" extra. A missing extra stays empty and is still
     * sent in every request.
     */
    private var uid = ""

    /**
     * Refetching, instead of flipping the button locally, keeps isFollow and the counts in step
     * with the server.
     */
    override fun add_follow_success() {
        initData()
    }

    private val mTitles by lazy {
        arrayOf("作品", "喜欢")
    }
    /**
     * Image loads are skipped once the activity is finishing, because Glide rejects a destroyed
     * activity. The text fields are still set.
     */
    override fun set_home_page(data: HomePageDataHeader) {
        if (!isFinishing) {
            Glide.with(this).load(data.background).placeholder(R.drawable.mine_denfaut_bg).into(bgImage)
            Glide.with(this).load(data.headUrl).placeholder(R.drawable.mine_default).into(ivHead)
        }
        toolbar_title.text = data.userName
        name.text = data.userName
        // The number is masked as its first three characters, four asterisks, then everything from
        // index 7 on; a value shorter than 7 characters keeps only its first three, and a null one
        // shows as empty text.
        mobile.text = data.mobile?.maskMobile() ?: ""
        // isEmpty treats null and "" alike, so both show the prompt text.
        if (TextUtils.isEmpty(data.signature)) {
            userIntroduce.text = "填写个人介绍更容易获得关注，快去填写吧~"
        } else {
            userIntroduce.text = data.signature
        }
        setFocusStatus(data)
        setClick(data)
        fansNum.text = data.fansNum
        followNum.text = data.followNum
        likeNum.text = data.likeNum
        // Indices 0 and 1 follow the order the tabs were added in setTab. For example, a
        // releaseNum of "12" gives the title "作品 12".
        tablayout.updateTabText(0, "作品 " + data.releaseNum)
        tablayout.updateTabText(1, "喜欢 " + data.myVideoLikeNum)
    }

    override fun cancel_follow_success() {
        initData()
    }

    /**
     * On one's own page (uid equals the stored "userId") the follow and chat views are made
     * INVISIBLE, so they still take their layout space. Otherwise isFollow picks the pink-outline
     * followed style or the filled unfollowed style.
     */
    private fun setFocusStatus(data: HomePageDataHeader) {
        if (uid == getString("userId")){
            setVisibility(View.INVISIBLE, focusOnBg,chat)
        }else {
            if (data.isFollow) {
                focusOnStatus.text = "已关注"
                focusOnStatus.setLeftDrawable(resources.getDrawable(R.drawable.have_focus))
                focusOnStatus.setTextColor(resources.getColor(R.color.pink_money_color))
                focusOnBg.background = resources.getDrawable(R.drawable.bg_pink_stoke)
            } else {
                focusOnStatus.setLeftDrawable(resources.getDrawable(R.drawable.white_radius_heart))
                focusOnStatus.text = "关注"
                focusOnStatus.setTextColor(resources.getColor(R.color.white))
                focusOnBg.background = resources.getDrawable(R.drawable.bg_pink)
            }
        }
    }
    /**
     * setCompoundDrawables draws with the drawable's own bounds, so these are set to its minimum
     * size first. A null drawable clears the left slot.
     */
    private fun TextView.setLeftDrawable(leftDrawable: Drawable?) {
        leftDrawable?.setBounds(0, 0, leftDrawable.minimumWidth, leftDrawable.minimumHeight)
        setCompoundDrawables(leftDrawable, null, null, null)
    }
    /**
     * Both listeners capture this data object, so each set_home_page call replaces them with
     * listeners that hold the fresh isFollow and userName.
     */
    private fun setClick(data:HomePageDataHeader) {
        focusOnBg.setOnClickListener {
            val map: MutableMap<String, String> = mutableMapOf()
            map["followedUid"] = uid
            val gson = Gson()
            // The body is a one-key JSON object, {"followedUid": uid}.
            val dataBody = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(),
                    gson.toJson(map))
            // The choice uses isFollow from the last loaded header, not the button's text.
            if (data.isFollow){
                mPresenter?.cancel_follow(dataBody)
            }else {
                mPresenter?.add_follow(dataBody)
            }

        }
        chat.setOnClickListener {
            startActivity<ChatSingleActivity>("title" to data.userName,"jumpVal" to uid )
        }
    }

    override fun initPresenter(): HomePagePresenter {
        return HomePagePresenter(this)
    }

    /**
     * Order matters: uid is read first, because setTab builds the fragments with it and setOnClick
     * ends by calling initData.
     */
    override fun initView() {
        uid = intent.getStringExtra("uid") ?: ""
        changeActionBarColor()
        setTab()
        initListener()
        setOnClick()
    }

    private fun setOnClick() {
        // Type 1 is sent from the fans view and type 0 from the focusOn view, both with this
        // page's uid.
        fans.setOnClickListener { startActivity<FansAndFocusActivity>( "type" to 1,"uid" to uid) }
        focusOn.setOnClickListener { startActivity<FansAndFocusActivity>( "type" to 0,"uid" to uid) }
        initData()
    }

    /**
     * Requests page 1 with a page size of 1. The result arrives through set_home_page, or through
     * whatever the presenter does on failure.
     */
    private fun initData() {
        val map: MutableMap<String, String> = mutableMapOf()
        map["pageSize"] = "1"
        map["pageNum"] = "1"
        map["uid"] = uid
        mPresenter?.get_home_page(map)
    }

    private fun initListener() {
        appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
            val abs = Math.abs(i)
            // i is the app bar offset: 0 when fully expanded, down to minus totalScrollRange when
            // collapsed. Alpha therefore rises from 0 to 255; for example, an offset of -150 with
            // a range of 300 gives 127. A zero range yields NaN, which toInt turns into 0.
            val alpha = (255 * (abs.toFloat() / appBarLayout.totalScrollRange.toFloat())).toInt()
            toolbar.setBackgroundColor(Color.argb(alpha, 255, 255, 255))
            toolbar_title.setTextColor(Color.argb(alpha, 44, 50, 64))
        })
        // Every callback is empty, so selecting a tab adds nothing beyond the pager link made in
        // setTab.
        tablayout.addOnTabSelectedListener(object :QMUITabSegment.OnTabSelectedListener{
            override fun onTabUnselected(index: Int) {
            }
            override fun onTabReselected(index: Int) {
            }

            override fun onTabSelected(index: Int) {
            }

            override fun onDoubleTap(index: Int) {
            }
        })
    }
    private var adapter: MyViewPagerAdapter? = null
    /**
     * The order of the fragments fixes the tab indices: 0 is works and 1 is liked. Each title gets
     * a bold span plus normal and selected colours. Passing false to setupWithViewPager keeps the
     * tabs added here instead of building them from adapter titles.
     */
    private fun setTab() {
        val fragmentList = arrayListOf<Fragment>()
        fragmentList.add(HomePageVideoFragment(uid,false))
        fragmentList.add(HomeLikeVideoFragment(uid))
        adapter = MyViewPagerAdapter(supportFragmentManager, fragmentList)
        mViewPager.adapter = adapter
        for (i in mTitles.indices) {
            val titleSB = SpannableString(mTitles[i])
            val bss = StyleSpan(Typeface.BOLD) //加粗
            titleSB.setSpan(bss, 0, titleSB.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            val tab = QMUITabSegment.Tab(titleSB)
            tab.setText(titleSB)
            tab.setTextColor(Color.parseColor("#2C3240"), Color.parseColor("#FF34A0"))
            tablayout.addTab(tab)
        }
        tablayout.setIndicatorDrawable(ContextCompat.getDrawable(this, R.drawable.indicator))
        tablayout.setHasIndicator(true)
        tablayout.setIndicatorPosition(false)
        tablayout.setIndicatorWidthAdjustContent(true)
        tablayout.setupWithViewPager(mViewPager, false)
        tablayout.notifyDataChanged()
        tablayout.selectTab(0, true, true)
    }

    private fun changeActionBarColor() {
        // The layout is drawn behind the status bar, and dark mode gives dark status bar text over
        // the light header.
        ImmersedStatusbarUtils.fullScreen(this)
        //黑色字体
        StatusBarUtils.setDarkMode(this)
        StatusBarUtils.setStatusViewAttr(view_status_bar, this)
        finish.setOnClickListener {
            finish()
        }
    }

    /**
     * initView first touches the views only after super.onCreate has returned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }
    override fun getLayoutId(): Int = R.layout.activity_home_page

}
