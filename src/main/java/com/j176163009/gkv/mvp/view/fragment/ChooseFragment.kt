/*
 * Builds a scrolling shop front page out of many sections: a banner, a top-goods gallery, a
 * flash-sale list, weekly picks, new-user and daily-special grids, store picks, a promo video or
 * image block, floating buoy images and a paged, sortable goods feed. initView sets up each
 * RecyclerView and adapter and asks ChooseFragmentPresenter for data. The presenter answers
 * through the set_* callbacks and setGoodsListData, which fill the adapters made earlier.
 * Pull-to-refresh sends every request again with pageNum reset to 1, and load-more asks for the
 * next feed page using the queryType and sort chosen in the sort bar. Banner, buoy and platform
 * links share a ",,"-separated jump string, and lifecycle callbacks and ListenerManager messages
 * start and stop banner autoplay, the gallery timer and the video player.
 */
package com.j176163009.gkv.mvp.view.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseFragment
import com.j176163009.gkv.extensions.getBoolen
import com.j176163009.gkv.extensions.getString
import com.j176163009.gkv.extensions.setVisibility
import com.j176163009.gkv.mvp.contact.ChooseFragmentContact
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.callback.OffsetEvent
import com.j176163009.gkv.mvp.model.entity.Banners
import com.j176163009.gkv.mvp.model.entity.ColorInfo
import com.j176163009.gkv.mvp.model.entity.DailySaleDatas
import com.j176163009.gkv.mvp.model.entity.GoodsSortListData
import com.j176163009.gkv.mvp.model.entity.GoodsStores
import com.j176163009.gkv.mvp.model.entity.HitDetailData
import com.j176163009.gkv.mvp.model.entity.HomeSortData
import com.j176163009.gkv.mvp.model.entity.NewExclusiveApplyList
import com.j176163009.gkv.mvp.model.entity.NewPeopleList
import com.j176163009.gkv.mvp.model.entity.Platform
import com.j176163009.gkv.mvp.model.entity.PopWindowDatas
import com.j176163009.gkv.mvp.model.entity.SpikeTimeList
import com.j176163009.gkv.mvp.model.entity.TopHomeDatas
import com.j176163009.gkv.mvp.model.entity.WeeklyList
import com.j176163009.gkv.mvp.model.entity.WithdrawalDatas
import com.j176163009.gkv.mvp.presenter.ChooseFragmentPresenter
import com.j176163009.gkv.mvp.presenter.ListenerManager
import com.j176163009.gkv.mvp.view.activity.DailySaleActivity
import com.j176163009.gkv.mvp.view.activity.GoodShopActivity
import com.j176163009.gkv.mvp.view.activity.GoodsDetailActivity
import com.j176163009.gkv.mvp.view.activity.HeroListActivity
import com.j176163009.gkv.mvp.view.activity.LimitTimeActivity
import com.j176163009.gkv.mvp.view.activity.MainActivity
import com.j176163009.gkv.mvp.view.activity.MyPromoteActivity
import com.j176163009.gkv.mvp.view.activity.NewPeopleDetailActivity
import com.j176163009.gkv.mvp.view.activity.RaidersActivity
import com.j176163009.gkv.mvp.view.activity.RecommendDetailActivity
import com.j176163009.gkv.mvp.view.activity.ShopCartActivity
import com.j176163009.gkv.mvp.view.activity.StoreFirstActivity
import com.j176163009.gkv.mvp.view.activity.TopActivity
import com.j176163009.gkv.mvp.view.activity.WebViewActivity
import com.j176163009.gkv.mvp.view.activity.WeeklyDetailActivity
import com.j176163009.gkv.mvp.view.adapter.BuoyAdapter
import com.j176163009.gkv.mvp.view.adapter.DailySpecialAdapter
import com.j176163009.gkv.mvp.view.adapter.GoodsSortAdapter
import com.j176163009.gkv.mvp.view.adapter.NewPeopleAdapter
import com.j176163009.gkv.mvp.view.adapter.SortAdapter
import com.j176163009.gkv.mvp.view.adapter.TimeAdapter
import com.j176163009.gkv.mvp.view.adapter.WeeklyAdapter
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.Arith
import com.j176163009.gkv.mvp.view.widget.CommonUtils
import com.j176163009.gkv.mvp.view.widget.CustomRecyclerView
import com.j176163009.gkv.mvp.view.widget.EmptyControlVideo
import com.j176163009.gkv.mvp.view.widget.GlideChooseImageLoader
import com.j176163009.gkv.mvp.view.widget.LoginUtil
import com.j176163009.gkv.mvp.view.widget.getTranslatToMoney
import com.j176163009.gkv.mvp.view.widget.getTranslatToOne
import com.j176163009.gkv.mvp.view.widget.SystemUtils
import com.j176163009.gkv.mvp.view.widget.clip.ClipView
import com.j176163009.gkv.mvp.view.widget.counttime.SnapUpCountDownTimerView
import com.j176163009.gkv.mvp.view.widget.galleryview.GalleryEntity
import com.j176163009.gkv.mvp.view.widget.galleryview.GalleryView
import com.j176163009.gkv.mvp.view.widget.loader.GlideImageLoader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.umeng.analytics.MobclickAgent
import com.zk.banner.Banner
import com.zk.banner.Transformer
import com.zk.banner.utils.FileTypeUtil

import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap
import java.util.Timer
import java.util.TimerTask

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import kotlinx.android.synthetic.main.activity_main.navigationBar

class ChooseFragment : BaseFragment<ChooseFragmentPresenter>(),
    ChooseFragmentContact.View, IListener {
    /**
     * Page size sent by getNewData. set_daily_special_list switches it between "2" and "4" so the
     * request matches the column count of the new-user grid.
     */
    private var newDataPageSize = "4"//新人专享每页条数
    private var adapter: NewPeopleAdapter? = null
    /**
     * Set once by setCart from the cart icon's first layout: the distance from the icon's centre
     * to the right edge of the screen.
     */
    private var moveDistance: Int = 0
    private var upTime: Long = 0
    private var startY: Float = 0F
    private var imageLoader: GlideChooseImageLoader? = null
    /**
     * Height of the banner view, read in initView. setScroll and onResume divide the app bar
     * offset by it to decide whether the banner is scrolled out of sight.
     */
    private var scrollHeight = 0
    private var buoyAdapter: BuoyAdapter? = null
    /**
     * Only one GalleryTask is kept. set_top_goods_list cancels it before scheduling a new one, and
     * onDestroy cancels it again.
     */
    private var task: GalleryTask? = null
    /**
     * Created anew by setTopData. GalleryTask is scheduled on it, and onDestroy cancels it and
     * clears it.
     */
    private var timer2: Timer? = null
    private var timer: Timer? = null
    private var secondaryAdapter: GoodsSortAdapter? = null
    /**
     * Number of banner images when initData last ran, before the two wrap-around entries are
     * added.
     */
    private var count = 0
    /**
     * Index of the last tapped sort tab. A second tap on the same tab flips its sort direction
     * instead of resetting it.
     */
    private var currentPosition = 0
    private var sortAdapter: SortAdapter? = null
    private var timeAdapter: TimeAdapter? = null
    private var weeklyAdapter: WeeklyAdapter? = null
    private var dailyAdapter: DailySpecialAdapter? = null
    var mainActivity: MainActivity? = null
    /**
     * Absolute app bar offset in pixels, updated by the offset listener in setScroll and read
     * again in onResume.
     */
    var offset: Int = 0
    private var vibrantColor: Int = 0
    private var isInit: Boolean = true
    /**
     * Set by setHitBanner to "mp4" or "gif" when it finds such a URL in the promo picture list.
     * Any other value makes the promo block show a picture banner. onResume reads it to restart
     * the video.
     */
    private var isGifOrMp4 = ""
    private val mGalleryList = ArrayList<GalleryView>()
    /**
     * Next feed page to request. Resets to 1 on refresh or a sort change, and goes up by one after
     * each refresh response and each non-empty load-more response.
     */
    private var pageNum = 1
    /**
     * Image URLs of the main banner: platform banners first, then merchant banners. setBannerJump
     * maps a tapped position back to its banner by matching the URL at that index.
     */
    val bannerList = ArrayList<String>()
    /**
     * Set only in the video's onPrepared callback. onDestroyView releases the player only when it
     * is true.
     */
    private var isPlay: Boolean = false
    /**
     * True from onCreateView until onDestroy. onResume starts banner autoplay only while it is
     * set.
     */
    private var isInits: Boolean = false
    private var isLoad: Boolean = false
    private var isShowFloatImage = true
    private var queryType = "1"//用于区分排序类型 1-综合,2-销量,3-dxt销量,4-价格,5-上架时间
    private var sort = "desc"//asc 升序，desc 降序

    /**
     * Daily specials decide the layout of the new-user grid. When there are daily items, the grid
     * gets 2 columns and a page size of "2"; when there are none, it gets 4 and "4". The page size
     * must be set before getNewData runs, because getNewData reads it. A new NewPeopleAdapter is
     * attached each time, so the new-user list is fetched again to fill it.
     */
    override fun set_daily_special_list(data: List<DailySaleDatas>) {
        if (data.isNotEmpty()){
            setVisibility(View.VISIBLE, requireView().findViewById<View>(R.id.divider), requireView().findViewById<RelativeLayout>(R.id.relative_daily))
            dailyAdapter?.replaceData(data)
            newDataPageSize = "2"
            val gridLayoutManager = GridLayoutManager(activity, 2)
            requireView().findViewById<RecyclerView>(R.id.newRecyclerView).layoutManager = gridLayoutManager
        }else{
            newDataPageSize = "4"
            val gridLayoutManager = GridLayoutManager(activity, 4)
            requireView().findViewById<RecyclerView>(R.id.newRecyclerView).layoutManager = gridLayoutManager
        }
        setAdapter(requireView().findViewById<RecyclerView>(R.id.newRecyclerView))
        getNewData()
    }

    override fun set_hit_details(data: HitDetailData) {
        requireView().findViewById<View>(R.id.hero_list).visibility=View.VISIBLE
       // The rate is scaled by 100 before formatting, so 0.15 becomes "15.0" and then goes through
       // getTranslatToMoney before the % sign.
       val percent= getTranslatToMoney((data.commissionRate * 100).toString())
        requireView().findViewById<View>(R.id.hero_list).findViewById<TextView>(R.id.commission_percent).text="享销售额${percent}%提成"
        // Counts above 1000 are shown in thousands. For example, "2500" goes through
        // Arith.div(2500.0, 1000.0) to 2.5, then through getTranslatToOne before the k suffix. A
        // value that does not parse counts as 0.0 and is printed unchanged.
        if ((data.hitNum.toDoubleOrNull() ?: 0.0) > 1000){
            requireView().findViewById<View>(R.id.hero_list).findViewById<TextView>(R.id.hitNum).text ="${getTranslatToOne(Arith.div(data.hitNum.toDoubleOrNull() ?: 0.0, 1000.0).toString())}k人正在打榜创业"
        }else{
           requireView().findViewById<View>(R.id.hero_list).findViewById<TextView>(R.id.hitNum).text ="${data.hitNum}人正在打榜创业"
        }
        setHitBanner(data.picList)
    }

    /**
     * Shows one of three views in the promo block. The first video URL or first ".gif" URL wins
     * and is shown alone. Otherwise all the pictures rotate in a banner. An empty list leaves the
     * block untouched.
     */
    private fun setHitBanner(picList: List<String>) {
        if (picList.isNotEmpty()){
            // Stops if the host activity is finishing, so Glide and the video player are not
            // started against it.
            if (activity!!.isFinishing){
                return
            }
            var img=""
            // Stops at the first video or gif match. isGifOrMp4 keeps its earlier value when no
            // match is found, so the when below relies on what the last call stored.
            loop@ for (str in picList){
                when {
                    FileTypeUtil.isVideoUrl(str) -> {
                        isGifOrMp4 ="mp4"
                        img=str
                        break@loop
                    }
                    str.contains(".gif") -> {
                        isGifOrMp4 ="gif"
                        img=str
                        break@loop
                    }
                    else -> img=""
                }
            }
            when (isGifOrMp4) {
                "mp4" -> {
                    requireView().findViewById<View>(R.id.hero_list).findViewById<EmptyControlVideo>(R.id.videoView).visibility=View.VISIBLE
                    requireView().findViewById<View>(R.id.hero_list).findViewById<Banner>(R.id.hitBanner).visibility=View.GONE
                    requireView().findViewById<View>(R.id.hero_list).findViewById<ImageView>(R.id.gifImg).visibility=View.GONE
                    setPlayVideo(img)
                }
                "gif" -> {
                    requireView().findViewById<View>(R.id.hero_list).findViewById<ImageView>(R.id.gifImg).visibility=View.VISIBLE
                    requireView().findViewById<View>(R.id.hero_list).findViewById<EmptyControlVideo>(R.id.videoView).visibility=View.GONE
                    requireView().findViewById<View>(R.id.hero_list).findViewById<Banner>(R.id.hitBanner).visibility=View.GONE
                    Glide.with(activity!!).load(img).into(requireView().findViewById<View>(R.id.hero_list).findViewById<ImageView>(R.id.gifImg))
                }
                else -> {
                    requireView().findViewById<View>(R.id.hero_list).findViewById<EmptyControlVideo>(R.id.videoView).visibility=View.GONE
                    requireView().findViewById<View>(R.id.hero_list).findViewById<ImageView>(R.id.gifImg).visibility=View.GONE
                    requireView().findViewById<View>(R.id.hero_list).findViewById<Banner>(R.id.hitBanner).visibility=View.VISIBLE
                    requireView().findViewById<View>(R.id.hero_list).findViewById<Banner>(R.id.hitBanner).setBannerStyle(1)
                    requireView().findViewById<View>(R.id.hero_list).findViewById<Banner>(R.id.hitBanner).setImages(picList)
                        .setImageLoader(GlideImageLoader())
                        .setBannerAnimation(Transformer.ZoomOut)
                        .start()
                }
            }
        }
    }

    /**
     * Sets up the promo video to loop and starts it at once. isPlay turns true only through the
     * onPrepared callback registered afterwards.
     */
    private fun setPlayVideo(img: String) {
        requireView().findViewById<View>(R.id.hero_list).findViewById<EmptyControlVideo>(R.id.videoView).setUp(img, true, "")
        requireView().findViewById<View>(R.id.hero_list).findViewById<EmptyControlVideo>(R.id.videoView).isLooping = true
        GSYVideoType.setShowType(4)
        requireView().findViewById<View>(R.id.hero_list).findViewById<EmptyControlVideo>(R.id.videoView).startPlayLogic()
        requireView().findViewById<View>(R.id.hero_list).findViewById<EmptyControlVideo>(R.id.videoView).setVideoAllCallBack(object :
            GSYSampleCallBack() {
            // isPlay only becomes true after the video is prepared. onDestroyView checks it before
            // releasing the player.
            override fun onPrepared(url: String?, vararg objects: Any) {
                super.onPrepared(url, *objects)
                isPlay = true
            }
        })
    }


    /**
     * Fills the floating buoy list with the banner images and wires taps to the same entries.
     * Entries flagged isLogin send a logged-out user to the login screen instead of following the
     * link. An empty list leaves the old buoys and click handler in place.
     */
    override fun set_buoy(data: List<PopWindowDatas>) {
        if (data.isNotEmpty()) {
            buoyAdapter?.replaceData(data.map {
                it.bannerImg
            })
            buoyAdapter!!.setOnItemClickListener { _, _, i ->
                if (data[i].isLogin){
                    if (!getBoolen("user_state")){
                        LoginUtil.turnToLogin(activity!!)
                    }else{
                        setJump(data,i)
                    }
                }else{
                    setJump(data,i)
                }
            }
        }
    }

    /**
     * Creates the buoy adapter with an empty list, so set_buoy can later call replaceData on it.
     */
    private fun setBuoyRecyclerView() {
        //        创建默认的线性
        val mLayoutManager = LinearLayoutManager(activity)

        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.buoy).layoutManager = mLayoutManager

        val data = ArrayList<String>()
        buoyAdapter = BuoyAdapter(data)
        requireView().findViewById<RecyclerView>(R.id.buoy).adapter = buoyAdapter
    }

    /**
     * Routes a buoy jump string of the form "kind,,target[,,extra]". For example, "goods,,123"
     * opens the detail page for goods 123, and "system_page,,classify,,7" sends a "classify"
     * broadcast carrying "7". A string without ",," stops after the split because the target is
     * missing.
     */
    private fun setJump(mData: List<PopWindowDatas>, position: Int) {
        val split = mData[position].jumpVal.split(",,")
        val className = split[0]
        if (split.size <= 1) {
            return
        }
        when (className) {
            "system_page" ->
                when (split[1]) {
                    "exchange" -> {//首页-兑换页
                        // Tab switching works only when hosted by MainActivity. Under any other
                        // host these entries do nothing.
                        if (activity is MainActivity) {
                            (activity as MainActivity).navigationBar.selectTab(1)
                        }
                    }
                    "earnings" -> {//首页-收益
                        if (activity is MainActivity) {
                            if (!getBoolen("user_state")){
                                LoginUtil.turnToLogin(activity!!)
                            }else{
                                (activity as MainActivity).navigationBar.selectTab(2)
                            }
                        }
                    }
                    "entering" -> {//首页-创业
                        if (activity is MainActivity) {
                            if (!getBoolen("user_state")){
                                LoginUtil.turnToLogin(activity!!)
                            }else{
                                (activity as MainActivity).navigationBar.selectTab(3)
                            }
                        }
                    }
                    "invitation" -> {//首页-邀请PYQ
                        // Invitation and strategy links need account config pictures. They ask the
                        // presenter here, and set_account_config_list opens the matching screen
                        // when the answer comes back.
                        if (!getBoolen("user_state")){
                            LoginUtil.turnToLogin(activity!!)
                        }else{
                            get_account_config_list("INVITE_SHARE_PIC")
                        }
                    }
                    "strategy" -> {//首页-打榜攻略
                        get_account_config_list("RAIDERS_DETAIL_PIC")
                    }
                    "mall" -> {//首页的头部商城

                    }
                    "classify" -> {//首页的一级分类
                        // The category id must be present as a third field and be numeric.
                        // Otherwise the jump is dropped without a message.
                        if (split.size > 2) {
                            if (!CommonUtils.isNumeric(split[2])) {
                                return
                            }
                        } else {
                            return
                        }
                        sendBroadcast("classify", split[2])
                    }
                }
            "web_page" -> {
                // Unlike setplatformJump, buoy web links open without checking login here. Their
                // login need was already checked in set_buoy's click handler.
                activity!!.startActivity<WebViewActivity>(
                    "url" to split[1],
                    "isLogin" to mData[position].isLogin,
                    "isShare" to mData[position].isShare,
                    "title" to (mData[position].title?:"") )
            }
            "activity" ->
                when (split[1]) {
                    "spikeActivity" -> {
                        MobclickAgent.onEvent(activity, "spike")
                        activity!!.startActivity<LimitTimeActivity>()
                    }//限时拼购
                    "top" -> {
                        activity!!.startActivity<TopActivity>()
                    }
                    "storeRecommended" -> {//好店推荐
                        MobclickAgent.onEvent(activity, "goodShop")
                        activity!!.startActivity<GoodShopActivity>()
                    }
                    "newExclusive" -> {//新人专享
                        activity!!.startActivity<NewPeopleDetailActivity>()
                    }
                    "weekFeatured" -> {//每周爆品
                        MobclickAgent.onEvent(activity, "weekFeatured")
                        activity!!.startActivity<WeeklyDetailActivity>()
                    }
                    "recommended" -> {//精品推荐
                        // With a numeric third field, a specific recommended special opens. With
                        // no third field, ListenerManager is asked to switch to the recommendation
                        // fragment instead.
                        if (split.size > 2) {
                            if (!CommonUtils.isNumeric(split[2])) {
                                return
                            }
                            activity!!.startActivity<RecommendDetailActivity>(
                                "specialId" to Integer.parseInt(split[2])
                            )
                        } else {
                            ListenerManager.getInstance().sendBroadCast("toCommendFragment")//跳转首页推荐
                        }

                    }
                }
            "goods" -> {
                // A non-numeric goods id ends the jump, so parseInt below is never called on bad
                // input.
                if (!CommonUtils.isNumeric(split[1])) {
                    return
                }
                activity!!.startActivity<GoodsDetailActivity>("goodsId" to Integer.parseInt(split[1]))
            }
        }
    }




    /**
     * Called by the presenter after remind_me succeeds. It marks the item at the same adapter
     * position as reminded and redraws the whole list so the button changes.
     */
    override fun remind_me_success(position: Int) {
        AppUtil.showToast("设置成功，开抢前3分钟提醒您")
        (timeAdapter!!.data[position] as SpikeTimeList).isRemind = true
        timeAdapter!!.notifyDataSetChanged()
    }

    override fun cancel_remind_me_success(position: Int) {
        AppUtil.showToast("已取消，可能会抢不到哦")
        (timeAdapter!!.data[position] as SpikeTimeList).isRemind = false
        timeAdapter!!.notifyDataSetChanged()
    }

    /**
     * Answers get_account_config_list. Only entries whose type equals the requested type start an
     * activity. If several entries match, each one starts its own screen.
     */
    override fun set_account_config_list(data: List<WithdrawalDatas>, type: String) {
        for (item in data) {
            if (item.type == "INVITE_SHARE_PIC" && type == item.type) {
                activity!!.startActivity<MyPromoteActivity>(
                    "inviteCode" to getString("inviteCode"),
                    "pic" to item.`val`
                )
            } else if (item.type == "RAIDERS_DETAIL_PIC" && type == item.type) {//打榜攻略
                activity!!.startActivity<RaidersActivity>(
                    "pic" to item.`val`
                )
            }
        }
    }

    /**
     * Loads the first goods image of the first store into store1 and, if a second store exists, of
     * the second store into store2. Each store is expected to carry at least one recommended goods
     * item.
     */
    override fun set_store_recommended(data: List<GoodsStores>) {
        if (data.isNotEmpty()) {
            Glide.with(activity!!).load(data[0].storeRecommendedGoodsList[0].goodsImg).into(requireView().findViewById<ImageView>(R.id.store1))
            if (data.size > 1) {
                Glide.with(activity!!).load(data[1].storeRecommendedGoodsList[0].goodsImg)
                        .into(requireView().findViewById<ImageView>(R.id.store2))
            }
        }
    }

    /**
     * Turns each top entry into one GalleryEntity. Its first goods fills imgUrl and id, and every
     * later goods overwrites imgUrl1 and id1, so the last one wins. The data goes to the single
     * gallery view, then the scroll task is rescheduled every 3000 ms, starting at once.
     */
    override fun set_top_goods_list(data: List<TopHomeDatas>) {
        val mGalleryData = ArrayList<GalleryEntity>()
        for (i in data.indices) {
            val mGalleryEntity = GalleryEntity()
            var goodsImg = data[i].goodsList.map { it.goodsImg }
            var goodsId = data[i].goodsList.map { it.goodsId }
            for (z in goodsImg.indices) {
                if (z == 0) {
                    mGalleryEntity.imgUrl = goodsImg[z]
                    mGalleryEntity.id = goodsId[z]
                } else {
                    mGalleryEntity.imgUrl1 = goodsImg[z]
                    mGalleryEntity.id1 = goodsId[z]
                }
            }
            mGalleryData.add(mGalleryEntity)
            mGalleryList[0].addGalleryData(mGalleryData)
        }

        if (task != null) {
            task!!.cancel()
        }
        task = GalleryTask()
        // If timer2 is null, for example after onDestroy, the task is created but never scheduled.
        timer2?.schedule(task!!, 0, 3000)
    }

    /**
     * Runs on the Timer thread. postDelayed hands each gallery's startSmooth to the view's
     * UI-thread queue, staggered by 100 ms per gallery, so the first one starts with no delay.
     */
    private fun startSmooth() {
        // Skips the tick while the fragment has no view or the gallery is gone, since the Timer
        // can fire after the view is torn down.
        if (view?.findViewById<GalleryView>(R.id.gallery0) != null) {
            for (i in 0 until mGalleryList.size) {
                val index = i
                mGalleryList[i].postDelayed({ mGalleryList[index].startSmooth() }, (i * 100).toLong())
            }
        }
    }

    /**
     * Inner class so run can reach startSmooth and the gallery list of this fragment.
     */
    private inner class GalleryTask : TimerTask() {
        override fun run() {
            startSmooth()
        }
    }

    override fun set_week_goods_list(data: List<WeeklyList>) {
        weeklyAdapter!!.replaceData(data)
    }

    /**
     * The first slot's state picks the header label: "2" shows one label, and any other value
     * shows the in-progress label. Its countDownTime is formatted by SystemUtils into
     * colon-separated fields. The first three fields go to the countdown view as integers, and an
     * empty list leaves the header as it was.
     */
    override fun set_home_list(data: List<SpikeTimeList>) {
        timeAdapter!!.replaceData(data)
        if (data.isNotEmpty()) {
            if (data[0].state == "2") {
                requireView().findViewById<TextView>(R.id.timeState).text = "即将开抢"
            } else {
                requireView().findViewById<TextView>(R.id.timeState).text = "正在抢购中"
            }
            val timeList = SystemUtils.getTimeFromLong(data[0].countDownTime.toLong()).split(":")
            // Guards against a formatted time with fewer than three fields before parsing indexes
            // 0 to 2.
            if (timeList.size > 2) {
                requireView().findViewById<SnapUpCountDownTimerView>(R.id.time)
                    .setTime(Integer.parseInt(timeList[0]), Integer.parseInt(timeList[1]), Integer.parseInt(timeList[2]))
                requireView().findViewById<SnapUpCountDownTimerView>(R.id.time).start()
            }
        }
    }

    override fun set_new_exclusive_list(data: NewPeopleList) {
        adapter!!.replaceData(data.newExclusiveApplyList)
    }

    /**
     * The feed result arrives either as "loadMore", which appends, or as anything else, which
     * replaces. An empty load-more marks the end of the list and leaves pageNum as it is. A
     * non-empty page appends and moves pageNum on. A refresh clears, replaces and also moves
     * pageNum on, so the next load-more asks for page 2.
     */
    override fun setGoodsListData(data: List<GoodsSortListData>, type: String) {
        // The response can arrive after the view is destroyed. With no refresh layout there is
        // nothing to update.
        if (view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout) == null) {
            return
        }
        if (type == "loadMore") {
            if (data.isEmpty()) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
            } else {
                pageNum += 1
                secondaryAdapter!!.addData(data)
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()

            }
        } else {
            if (secondaryAdapter!!.data.size > 0) {
                secondaryAdapter?.let {
                    it.data?.let { it1 ->
                        it1.clear()
                    }
                }
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            pageNum += 1
            secondaryAdapter!!.replaceData(data)
        }
    }

    override fun setGoodsListError() {

    }

    /**
     * Rebuilds bannerList in platform-then-merchant order, so banner positions line up with
     * setBannerJump's URL lookup. It builds the banner only while the view exists.
     */
    override fun setBannerList(data: Banners) {
        bannerList.clear()
        for (i in data.platform) {
            bannerList.add(i.bannerImg)
        }
        for (i in data.merchant) {
            bannerList.add(i.bannerImg)
        }
        if (view?.findViewById<Banner>(R.id.banner) != null) {
            setBanner(data)
        }
    }

    private fun setBannerClick(data: Banners, position: Int) {
        setBannerJump(data, position)
        MobclickAgent.onEvent(activity, "banner")
    }

    /**
     * Finds the tapped banner by comparing its URL with bannerList[position]. Two banners with the
     * same image both match and both act. Platform banners use the jump string and may need login.
     * Merchant banners open a store or a goods page by type.
     */
    private fun setBannerJump(data: Banners, position: Int) {
        data.platform.forEach {
            if (it.bannerImg == bannerList[position]) {
                if (it.isLogin){
                    if (!getBoolen("user_state")){
                        LoginUtil.turnToLogin(activity!!)
                    }else{
                        setplatformJump(it)
                    }
                }else{
                    setplatformJump(it)
                }
            }
        }
        data.merchant.forEach {
            if (it.bannerImg == bannerList[position]) {
                when (it.type) {
                    "store" -> {
                        activity!!.startActivity<StoreFirstActivity>(
                            "storeId" to it.storeId.toString()
                        )
                    }
                    "goods" -> {
                        activity!!.startActivity<GoodsDetailActivity>(
                            "goodsId" to it.jumpId
                        )
                    }
                }
            }
        }
    }

    /**
     * Same routing as setJump, except that web links check login here, because platform banners
     * reach this without a prior check.
     */
    private fun setplatformJump(it: Platform) {
        val split = it.jumpVal.split(",,")
        val className = split[0]
        if (split.size <= 1) {
            return
        }
        when (className) {
            "system_page" ->
                when (split[1]) {
                    "exchange" -> {//首页-兑换页
                        if (activity is MainActivity) {
                            (activity as MainActivity).navigationBar.selectTab(1)
                        }
                    }
                    "earnings" -> {//首页-收益
                        if (activity is MainActivity) {
                            if (!getBoolen("user_state")){
                                LoginUtil.turnToLogin(activity!!)
                            }else{
                                (activity as MainActivity).navigationBar.selectTab(2)
                            }
                        }
                    }
                    "entering" -> {//首页-创业
                        if (activity is MainActivity) {
                            if (!getBoolen("user_state")){
                                LoginUtil.turnToLogin(activity!!)
                            }else{
                                (activity as MainActivity).navigationBar.selectTab(3)
                            }
                        }
                    }
                    "invitation" -> {//首页-邀请PYQ
                        if (!getBoolen("user_state")){
                            LoginUtil.turnToLogin(activity!!)
                        }else{
                            get_account_config_list("INVITE_SHARE_PIC")
                        }
                    }
                    "strategy" -> {//首页-打榜攻略
                        get_account_config_list("RAIDERS_DETAIL_PIC")
                    }
                    "mall" -> {//首页的头部商城

                    }
                    "classify" -> {//首页的一级分类
                        if (split.size > 2) {
                            if (!CommonUtils.isNumeric(split[2])) {
                                return
                            }
                        } else {
                            return
                        }
                        sendBroadcast("classify", split[2])
                    }
                }
            "web_page" -> {
                // Opens the page if it needs no login or the user is logged in. Otherwise it sends
                // the user to login instead.
                if (!it.isLogin||getBoolen("user_state")){
                    activity!!.startActivity<WebViewActivity>(
                        "url" to split[1],
                        "isLogin" to it.isLogin,
                        "isShare" to it.isShare,
                        "title" to (it.title?:"") )
                }else{
                    LoginUtil.turnToLogin(activity!!)
                }
            }
            "activity" ->
                when (split[1]) {
                    "spikeActivity" -> {
                        MobclickAgent.onEvent(activity, "spike")
                        activity!!.startActivity<LimitTimeActivity>()
                    }//限时拼购
                    "top" -> {
                        activity!!.startActivity<TopActivity>()
                    }
                    "storeRecommended" -> {//好店推荐
                        MobclickAgent.onEvent(activity, "goodShop")
                        activity!!.startActivity<GoodShopActivity>()
                    }
                    "newExclusive" -> {//新人专享
                        activity!!.startActivity<NewPeopleDetailActivity>()
                    }
                    "weekFeatured" -> {//每周爆品
                        MobclickAgent.onEvent(activity, "weekFeatured")
                        activity!!.startActivity<WeeklyDetailActivity>()
                    }
                    "recommended" -> {//精品推荐
                        if (split.size > 2) {
                            if (!CommonUtils.isNumeric(split[2])) {
                                return
                            }
                            activity!!.startActivity<RecommendDetailActivity>(
                                "specialId" to Integer.parseInt(split[2])
                            )
                        } else {
                            ListenerManager.getInstance().sendBroadCast("toCommendFragment")//跳转首页推荐
                        }

                    }
                }
            "goods" -> {
                if (!CommonUtils.isNumeric(split[1])) {
                    return
                }
                activity!!.startActivity<GoodsDetailActivity>("goodsId" to Integer.parseInt(split[1]))
            }
        }
    }

    /**
     * Sends an empty parameter map. The type string travels with the request so
     * set_account_config_list can tell which screen was asked for.
     */
    private fun get_account_config_list(type: String) {
        val map = LinkedHashMap<String, String>()
        mPresenter?.apply {
            get_account_config_list(map, type)
        }
    }

    /**
     * Builds the banner colour list with a wrap-around copy at each end. For three images a, b, c,
     * count is 3 and i runs 0..4, giving [c, a, b, c, a]. With no images the list stays empty. The
     * result feeds a new GlideChooseImageLoader.
     */
    private fun initData() {
        val list: MutableList<ColorInfo> = ArrayList()
        count = bannerList.size
        list.clear()
        if (count != 0) {
            for (i in 0..count + 1) {
                val info = ColorInfo()
                info.imgUrl = when (i) {
                    0 -> {
                        bannerList[count - 1]
                    }
                    count + 1 -> {
                        bannerList[0]
                    }
                    else -> {
                        bannerList[i - 1]
                    }
                }
                list.add(info)
            }
        }
        imageLoader = GlideChooseImageLoader(list)
    }

    /**
     * Handles ListenerManager broadcasts. "refreshChooseFragment" also expands a collapsed app bar
     * by setting its behaviour offset back to 0 before banner autoplay restarts. It is ignored
     * when the view is gone.
     */
    override fun notifyAllActivity(str: String?) {
        if (str == "stopBanner") {
            stopPlayBanner()
        } else if (str == "startBanner") {
            startPlayBanner()
        } else if (str == "refreshChooseFragment"&&view?.findViewById<AppBarLayout>(R.id.appBar)!=null) {
            val layoutParams = requireView().findViewById<AppBarLayout>(R.id.appBar).layoutParams
                var behavior = (layoutParams as CoordinatorLayout.LayoutParams).behavior
                if (behavior is AppBarLayout.Behavior){
                    val appBarLayoutBehavior = behavior as AppBarLayout.Behavior
                    val topAndBottomOffset = appBarLayoutBehavior.topAndBottomOffset//拿到y轴方向的位置
                    if (topAndBottomOffset != 0) {//折叠了
                        appBarLayoutBehavior.topAndBottomOffset = 0//设置y轴方向的位置为展开的位置
                   }
                }
            startPlayBanner()
        }
    }

    private fun startPlayBanner() {
        if (view?.findViewById<Banner>(R.id.banner) != null) {
            requireView().findViewById<Banner>(R.id.banner).startAutoPlay()
        }
    }

    private fun stopPlayBanner() {
        if (view?.findViewById<Banner>(R.id.banner) != null) {
            requireView().findViewById<Banner>(R.id.banner).stopAutoPlay()
        }
    }

    /**
     * Wires the listeners, reads the banner height into scrollHeight for the scroll ratio, sets up
     * every section's RecyclerView and adapter, and fires the first requests. Responses come back
     * through the set_* callbacks, which use the adapters assigned here.
     */
    override fun initView() {
        ListenerManager.getInstance().registerListtener(this)
        setClick()
        scrollHeight = requireView().findViewById<Banner>(R.id.banner).layoutParams.height
        getDailyData()
        setDailyData(requireView().findViewById<RecyclerView>(R.id.dailyRecyclerView))
        setTopData()
        setGoodsData()
        requireView().findViewById<LinearLayout>(R.id.goodStore).setOnClickListener {
            MobclickAgent.onEvent(activity, "goodShop")
            activity!!.startActivity<GoodShopActivity>()
        }
        setTimeData(requireView().findViewById<RecyclerView>(R.id.timeRecyclerView))
        getWeeklyData()
        setWeeklyData(requireView().findViewById<CustomRecyclerView>(R.id.weeklyRecyclerView))
        setSortData(requireView().findViewById<RecyclerView>(R.id.sortRecyclerView))
        getSecondaryData("refresh")
        setSecondaryData(requireView().findViewById<RecyclerView>(R.id.secondaryRecyclerView))
        setRefresh()
        setCart()
        getBuoy()
        setBuoyRecyclerView()
        setHeroList()

    }

    /**
     * A two-column grid for daily specials. A null RecyclerView is tolerated, and then only the
     * adapter is created.
     */
    private fun setDailyData(recyclerView: RecyclerView?) {
        recyclerView?.setHasFixedSize(true)
        val gridLayoutManager = GridLayoutManager(activity, 2)
        recyclerView?.layoutManager = gridLayoutManager
        setDailyAdapter(recyclerView)
    }

    private fun setDailyAdapter( recyclerView: RecyclerView?) {
        val dailyList = ArrayList<DailySaleDatas>()
        dailyAdapter = DailySpecialAdapter(dailyList)
        recyclerView?.adapter = dailyAdapter

        dailyAdapter!!.setOnItemClickListener { adapter, _, i ->
            val data1 = adapter.data[i] as DailySaleDatas
            activity!!.startActivity<GoodsDetailActivity>(
                "goodsId" to data1.goodsId
            )
        }
    }

    /**
     * Always asks for the first page of two daily specials. The reply decides the new-user grid
     * layout in set_daily_special_list.
     */
    private fun getDailyData() {
        val params = LinkedHashMap<String, String>()
        params["pageSize"] = "2"
        params["pageNum"] = "1"
        mPresenter?.apply {
            get_daily_special_list(params)
        }
    }

    /**
     * Asks for the promo block data, one item on page 1. The reply goes to set_hit_details.
     */
    private fun setHeroList(){
        val params = LinkedHashMap<String, String>()
        params["pageSize"] = "1"
        params["pageNum"] = "1"
        mPresenter?.apply {
            get_hit_details(params)
        }
    }

    private fun setGoodsData() {
        val params = LinkedHashMap<String, String>()
        mPresenter?.apply {
            store_recommended(params)
        }
    }

    private fun getWeeklyData() {
        val params = LinkedHashMap<String, String>()
        params["pageNum"] = "1"
        params["pageSize"] = "5"
        mPresenter?.apply {
            get_week_goods_list(params)
        }
    }

    private fun getNewData() {
        val params = LinkedHashMap<String, String>()
        params["pageNum"] = "1"
        params["pageSize"] = newDataPageSize
        mPresenter?.apply {
            get_new_exclusive_list(params)
        }
    }

    /**
     * Load-more asks for the feed page held in pageNum. Refresh resets pageNum to 1 and reissues
     * every section request. It also broadcasts "refreshGoodsList" to other ListenerManager
     * listeners.
     */
    private fun setRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(object :
                OnRefreshLoadMoreListener {
                override fun onLoadMore(refresht: RefreshLayout) {
                    getSecondaryData("loadMore")
                }
                override fun onRefresh(refresh: RefreshLayout) {
                    pageNum = 1
                    setTopData()
                    initBanner()
                    getNewData()
                    getDailyData()
                    setGoodsData()
                    getTimeList()
                    getWeeklyData()
                    getBuoy()
                    setHeroList()
                    getSecondaryData("refresh")
                    ListenerManager.getInstance().sendBroadCast("refreshGoodsList")
                }
            })
    }

    private fun getBuoy() {
        val params = LinkedHashMap<String, String>()
        mPresenter?.apply {
            get_buoy(params)
        }
    }

    /**
     * Posts the feed query as a JSON body with every value a string. For example, pageNum 2 on the
     * price tab, ascending, sends pageNum "2", size "10", queryType "4" and sort "asc". The
     * refresh layout goes to the presenter along with the type tag.
     */
    private fun getSecondaryData(type: String) {
        val params = LinkedHashMap<String?, Any?>()
        params["pageNum"] = "$pageNum"
        params["size"] = "10"
        params["queryType"] = queryType
        params["sort"] = sort
        val body =
            RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(params))

        mPresenter?.apply {
            get_goods_list(body, type, requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        }
    }

    /**
     * Measures the cart icon after its first layout pass and then removes the listener, so the
     * value is computed once. For example, screen 1080, right edge 1040 and width 80 give 1080 -
     * 1040 + 40 = 80.
     */
    private fun setCart() {
        requireView().findViewById<ImageView>(R.id.shop_cart).viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                moveDistance = (ClipView.getScreenWidth(activity)) - (requireView().findViewById<ImageView>(R.id.shop_cart).right) + requireView().findViewById<ImageView>(R.id.shop_cart).width / 2
                requireView().findViewById<ImageView>(R.id.shop_cart).viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }


    /**
     * Five sort tabs on a 16-span grid. Only "综合" starts selected, and every tab starts with isTop
     * 0.
     */
    private fun setSortData(sortRecyclerView: RecyclerView) {
        sortRecyclerView.setHasFixedSize(true)
        val gridLayoutManager = GridLayoutManager(activity, 16)
        sortRecyclerView.layoutManager = gridLayoutManager
        val mTitles = mutableListOf(
            HomeSortData("综合", true, 0),
            HomeSortData("销量", false, 0),
            HomeSortData("DXT赠送量", false, 0),
            HomeSortData("价格", false, 0),
            HomeSortData("最新上架", false, 0)
        )
        setSortAdapter(mTitles, sortRecyclerView, gridLayoutManager)
    }

    private fun setSortAdapter(mTitles: MutableList<HomeSortData>, sortRecyclerView: RecyclerView, gridLayoutManager: GridLayoutManager) {
        sortAdapter = SortAdapter(mTitles)
        sortRecyclerView.adapter = sortAdapter
        // Spans per tab: four tabs take 3 and the third takes 4, so 3+3+4+3+3 = 16 fits one row.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position == 2) 4 else 3
            }
        }//控制每个item占的比例
        // Only the price, sales and DXT tabs toggle. A repeat tap flips isTop from 0 or 1 to 2
        // (desc) and from 2 to 1 (asc). Tapping another tab resets every isTop to 0 and sets the
        // new one to 1, so its first request is ascending. Tabs 0 and 4 always send "desc".
        sortAdapter!!.setOnItemClickListener { _, _, i ->
            for (z in 0 until sortAdapter!!.data.size) {
                (sortAdapter!!.data[z] as HomeSortData).isSelect = false
            }
            if (currentPosition == i && (i != 0&&i != 4)) {
                if ((sortAdapter!!.getItem(i) as HomeSortData).isTop==1 || (sortAdapter!!.getItem(i) as HomeSortData).isTop==0) {//从升序到降序
                    (sortAdapter!!.getItem(i) as HomeSortData).isTop=2
                }else{//从降序到升序
                    (sortAdapter!!.getItem(i) as HomeSortData).isTop=1
                }
            } else {
                for (z in 0 until sortAdapter!!.data.size) {
                    (sortAdapter!!.data[z] as HomeSortData).isTop=0
                }
                (sortAdapter!!.getItem(i) as HomeSortData).isTop=1
            }
            currentPosition = i
            (sortAdapter!!.getItem(i) as HomeSortData).isSelect = true
            sortAdapter!!.notifyDataSetChanged()
            when (i) {
                0 -> {
                    sort = "desc"
                    queryType = "1"
                }
                1 -> {
                    sort = if ((sortAdapter!!.getItem(i) as HomeSortData).isTop==1) "asc" else "desc"
                    queryType = "2"
                }
                2 -> {
                    sort = if ((sortAdapter!!.getItem(i) as HomeSortData).isTop==1) "asc" else "desc"
                    queryType = "3"
                }
                3 -> {
                    sort = if ((sortAdapter!!.getItem(i) as HomeSortData).isTop==1) "asc" else "desc"
                    queryType = "4"
                }
                4 -> {
                    sort = "desc"
                    queryType = "5"
                }
            }
            // Starting over for the new order: page 1, an emptied list, the no-more-data flag
            // cleared so load-more works again, and then a refresh request.
            pageNum = 1
            secondaryAdapter!!.getData().clear()
            secondaryAdapter!!.notifyDataSetChanged()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
            getSecondaryData("refresh")
        }
    }

    /**
     * Two-column goods feed. The empty footer view is added once here, and taps open the goods
     * detail page by id.
     */
    private fun setSecondaryData(secondaryRecyclerView: RecyclerView) {
        secondaryRecyclerView.setHasFixedSize(true)
        val gridLayoutManager = GridLayoutManager(activity, 2)
        secondaryRecyclerView.layoutManager = gridLayoutManager
        val dataList = ArrayList<GoodsSortListData>()
        secondaryAdapter = GoodsSortAdapter(dataList)
        secondaryRecyclerView.adapter = secondaryAdapter
        secondaryAdapter!!.addFooterView(layoutInflater.inflate(R.layout.empty_footer, null))
        secondaryAdapter!!.setOnItemClickListener { adapter, _, i ->
            val data1 = adapter.data[i] as GoodsSortListData
            activity!!.startActivity<GoodsDetailActivity>("goodsId" to data1.id)
        }

    }

    /**
     * Horizontal weekly list with its own view pool that keeps up to 20 views of type 0. Change
     * animations are turned off, so replaceData does not fade the items.
     */
    private fun setWeeklyData(weeklyRecyclerView: RecyclerView) {
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        weeklyRecyclerView.layoutManager = linearLayoutManager
        val recycledViewPool = RecyclerView.RecycledViewPool()
        recycledViewPool.setMaxRecycledViews(0, 20)
        weeklyRecyclerView.setRecycledViewPool(recycledViewPool)
        val dataList = ArrayList<WeeklyList>()
        weeklyAdapter = WeeklyAdapter(dataList)
        weeklyRecyclerView.adapter = weeklyAdapter

        (weeklyRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        weeklyAdapter!!.setOnItemClickListener { adapter, _, i ->
            val timeList = adapter.data[i] as WeeklyList
            activity!!.startActivity<GoodsDetailActivity>("goodsId" to timeList.id)
        }
    }

    /**
     * Requests the flash-sale list, then builds its adapter. The remind button sends the slot id
     * as JSON. Its remind flag chooses cancel_remind when true and remind_me when false, and the
     * position comes back through remind_me_success or cancel_remind_success.
     */
    private fun setTimeData(timeRecyclerView: RecyclerView) {
        getTimeList()
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        timeRecyclerView.layoutManager = linearLayoutManager
        val dataList = ArrayList<SpikeTimeList>()
        timeAdapter = TimeAdapter(dataList)
        timeRecyclerView.adapter = timeAdapter
        timeAdapter!!.setOnItemClickListener { adapter, _, i ->
            val timeList = adapter.data[i] as SpikeTimeList
            activity!!.startActivity<GoodsDetailActivity>("goodsId" to timeList.goodsId)
        }
        timeAdapter!!.setOnItemListener(object : TimeAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: Int, remind: Boolean) {
                val params = LinkedHashMap<String, String>()
                params["id"] = v.toString()
                val body =
                    RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(params))
                if (remind) {
                    mPresenter?.apply {
                        cancel_remind(body, position)
                    }
                } else {
                    mPresenter?.apply {
                        remind_me(body, position)
                    }
                }
            }
        })
    }

    private fun getTimeList() {
        val params = LinkedHashMap<String, String>()
        params["pageNum"] = "1"
        params["pageSize"] = "4"
        mPresenter?.apply {
            get_home_list(params)
        }
    }

    /**
     * Resets the gallery list to the single gallery0 view and makes a fresh Timer before asking
     * for the top goods. set_top_goods_list schedules on that timer and writes to index 0.
     */
    private fun setTopData() {
        mGalleryList.clear()
        mGalleryList.add(requireView().findViewById(R.id.gallery0))
        timer2 = Timer()
        val params = LinkedHashMap<String, String>()
        mPresenter?.apply {
            get_top_goods_list(params)
        }

        requireView().findViewById<LinearLayout>(R.id.lyt_gallery).setOnClickListener {
            activity!!.startActivity<TopActivity>()
        }

    }

    /**
     * Four-column variant of the new-user grid set-up, sharing setAdapter with
     * set_daily_special_list.
     */
    private fun setNewData(recyclerView: RecyclerView) {
        recyclerView.setHasFixedSize(true)
        val gridLayoutManager = GridLayoutManager(activity, 4)
        recyclerView.layoutManager = gridLayoutManager
        setAdapter(recyclerView)
    }

    /**
     * Replaces the new-user adapter with an empty one each call. set_new_exclusive_list then fills
     * whichever adapter is current.
     */
    private fun setAdapter(recyclerView: RecyclerView) {
        val storeList  = ArrayList<NewExclusiveApplyList>()
        adapter = NewPeopleAdapter(storeList)
        recyclerView.adapter = adapter
        adapter!!.setOnItemClickListener { adapter, _, i ->
            val data1 = adapter.data[i] as NewExclusiveApplyList
            activity!!.startActivity<GoodsDetailActivity>("goodsId" to data1.goodsId)
        }
    }


    override fun initPresenter() = ChooseFragmentPresenter(this)

    /**
     * Inflates without a parent. isInits marks that a view exists, for the banner start in
     * onResume.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_choose, null).also {
        isInits = true
    }

    /**
     * initView needs the view and presenter ready. The banner request follows so that setBanner
     * can use the banner view already found.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
           ListenerManager.getInstance().registerListtener(this)
        initView()
        initBanner()
    }

    private fun setClick() {
        requireView().findViewById<ImageView>(R.id.shop_cart).setOnClickListener {
            activity!!.startActivity<ShopCartActivity>()
        }
        requireView().findViewById<TextView>(R.id.limit_time).setOnClickListener {
            MobclickAgent.onEvent(activity, "spike")
            activity!!.startActivity<LimitTimeActivity>()
        }
        requireView().findViewById<TextView>(R.id.new_people_hot).setOnClickListener {
            activity!!.startActivity<NewPeopleDetailActivity>()
        }
        requireView().findViewById<TextView>(R.id.daily_sale).setOnClickListener {
            activity!!.startActivity<DailySaleActivity>()
        }
        requireView().findViewById<TextView>(R.id.more_weekly).setOnClickListener {
            MobclickAgent.onEvent(activity, "weekFeatured")
            activity!!.startActivity<WeeklyDetailActivity>()
        }
        requireView().findViewById<View>(R.id.hero_list).setOnClickListener {
            MobclickAgent.onEvent(activity, "heroList")
            activity!!.startActivity<HeroListActivity>()

        }
    }

    /**
     * The ratio uses the offset from before this change. For example, with scrollHeight 600 and a
     * previous offset of 700, the scale is about 1.17, so autoplay stops. Each change also posts a
     * sticky OffsetEvent with the new offset, banner height and vibrantColor.
     */
    private fun setScroll() {
        val appBarLayoutListener = AppBarLayout.OnOffsetChangedListener { p0, offsets ->
            if (offset != Math.abs(offsets)) {
                val scale = offset.toFloat() / scrollHeight
                offset = Math.abs(offsets)
                if (scale > 1) {
                    stopPlayBanner()
                } else {
                    startPlayBanner()
                }

                EventBus.getDefault().postSticky(OffsetEvent(offset, scrollHeight, vibrantColor, "offset"))
            }
        }
       requireView().findViewById<AppBarLayout>(R.id.appBar).addOnOffsetChangedListener(appBarLayoutListener)

    }


    /**
     * The timestamp gives each banner request a different ts value. The refresh layout is passed
     * so the presenter can use it when the reply comes.
     */
    private fun initBanner() {
        val params = LinkedHashMap<String, String>()
        params["ts"] = Date().time.toString()
        mPresenter?.apply {
            getBannerList(params, requireView().findViewById(R.id.refreshLayout))
        }
    }

    /**
     * initData must run before setImageLoader, because it rebuilds imageLoader from the current
     * bannerList. Slides change every 5000 ms with autoplay on, and taps go to setBannerClick with
     * the slide position.
     */
    private fun setBanner(data: Banners) {
        requireView().findViewById<Banner>(R.id.banner).setOnBannerListener { setBannerClick(data, it) }
         requireView().findViewById<Banner>(R.id.banner).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
             override fun onPageScrollStateChanged(state: Int) {
             }

             override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
             }

             override fun onPageSelected(position: Int) {
             }
         })
        initData()
        requireView().findViewById<Banner>(R.id.banner).setImageLoader(imageLoader)
        requireView().findViewById<Banner>(R.id.banner).setImages(bannerList)
        requireView().findViewById<Banner>(R.id.banner).setBannerAnimation(Transformer.Default)
        requireView().findViewById<Banner>(R.id.banner).setDelayTime(5000)
        requireView().findViewById<Banner>(R.id.banner).isAutoPlay(true)
        requireView().findViewById<Banner>(R.id.banner).start()
    }

    private fun lazyLoad() {
        startPlayBanner()
    }

    private fun stopLoad() {
        stopPlayBanner()
    }

    /**
     * The host must be MainActivity. Any other context makes this cast throw ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mainActivity = context as MainActivity
    }

    /**
     * Sends a system broadcast whose action is the message and whose extra "tJumpVal" carries the
     * value, for example action "classify" with the category id.
     */
    fun sendBroadcast(msg: String, tJumpVal: String) {
        val intent = Intent()
        intent.action = msg
        intent.putExtra("tJumpVal", tJumpVal)
        activity!!.sendBroadcast(intent)
    }


    /**
     * Pauses the promo video before the base pause, then paints the video view with the background
     * colour.
     */
    override fun onPause() {
            requireView().findViewById<View>(R.id.hero_list).findViewById<EmptyControlVideo>(R.id.videoView).currentPlayer.onVideoPause()
        super.onPause()
        MobclickAgent.onPause(activity)
        requireView().findViewById<View>(R.id.hero_list).findViewById<EmptyControlVideo>(R.id.videoView).setBackgroundColor(resources.getColor(
            R.color.background))
    }

    /**
     * Resumes the video, adds the app bar offset listener and, when visible, restarts a muted mp4.
     * Banner autoplay starts only while the banner is less than one banner-height scrolled away.
     * An invisible fragment always stops it.
     */
    override fun onResume() {
            requireView().findViewById<View>(R.id.hero_list).findViewById<EmptyControlVideo>(R.id.videoView).currentPlayer.onVideoResume()
        super.onResume()
        MobclickAgent.onResume(activity)
        setScroll()
        if (userVisibleHint) {
                if (isGifOrMp4 == "mp4") {
                    requireView().findViewById<View>(R.id.hero_list).findViewById<EmptyControlVideo>(R.id.videoView).setStreamMute()
                    requireView().findViewById<View>(R.id.hero_list).findViewById<EmptyControlVideo>(R.id.videoView).startPlayLogic()
                }
                val scale = offset.toFloat() / scrollHeight
                if (isInits && scale < 1) {
                    lazyLoad()
                } else {
                      stopLoad()
                }
        } else {
               stopLoad()
        }

    }

    /**
     * Unregisters from EventBus and ListenerManager and stops the gallery timer. timer2 must have
     * been created by setTopData before this runs.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        ListenerManager.getInstance().unRegisterListener(this)
        isInits = false
        isLoad = false
        if (task != null) {
            task!!.cancel()
        }
        timer2!!.cancel()
        timer2 = null
    }

    /**
     * Releases the promo player only when it reached onPrepared and the view still exists, before
     * the base class tears down the view.
     */
    override fun onDestroyView() {
        if (isPlay && view?.findViewById<View>(R.id.hero_list) != null) {
            requireView().findViewById<View>(R.id.hero_list).findViewById<EmptyControlVideo>(R.id.videoView).currentPlayer.release()
        }
        super.onDestroyView()
    }

}
