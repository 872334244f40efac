/*
 * Shows one goods item whose id comes from the launching intent. initView wires the collapsing app
 * bar, the three section tabs and scroll tracking, then asks the presenter for the detail. The
 * presenter answers through setGoodsDetail, which picks one header and footer layout by
 * activityType and fills the banner, comments, store recommendations, description WebView and
 * purchase dialogs. Collection state (isCollect, collectionIds, topDrawable) is shared between
 * setBottomData and the presenter's collect and cancel callbacks. A separate chain,
 * get_account_config_list → set_account_config_list → getAccount → setAccount, renders an invite
 * card to an image and shares it.
 */
package com.j176163009.gkv.mvp.view.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.net.http.SslError
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.util.DisplayMetrics
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.j176163009.commend_lib.baseadapter.DPRecyclerView
import com.j176163009.commend_lib.baseadapter.base.SimpleRecyclerViewAdapter
import com.j176163009.commend_lib.baseadapter.photobrowser.PhotoBrowserProcessor
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.extensions.getBoolen
import com.j176163009.gkv.extensions.getString
import com.j176163009.gkv.extensions.setVisibility
import com.j176163009.gkv.mvp.contact.GoodsDetailContact
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.CommentData
import com.j176163009.gkv.mvp.model.entity.GoodsDetail
import com.j176163009.gkv.mvp.model.entity.GoodsSpecData
import com.j176163009.gkv.mvp.model.entity.ShopRecomment
import com.j176163009.gkv.mvp.model.entity.UserInfo
import com.j176163009.gkv.mvp.model.entity.WithdrawalDatas
import com.j176163009.gkv.mvp.presenter.GoodsDetailPresenter
import com.j176163009.gkv.mvp.presenter.ListenerManager
import com.j176163009.gkv.mvp.view.adapter.CommentCircleViewHolder
import com.j176163009.gkv.mvp.view.adapter.GoodsDetailStoreAdapter
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.DownLoadFileUtil
import com.j176163009.gkv.mvp.view.widget.GlideEngine
import com.j176163009.gkv.mvp.view.widget.GoodsScrollView
import com.j176163009.gkv.mvp.view.widget.ImageUtils
import com.j176163009.gkv.mvp.view.widget.ImmersedStatusbarUtils
import com.j176163009.gkv.mvp.view.widget.LollipopFixedWebView
import com.j176163009.gkv.mvp.view.widget.RoundAngleImageTenView
import com.j176163009.gkv.mvp.view.widget.ShareContent
import com.j176163009.gkv.mvp.view.widget.ShareUtil
import com.j176163009.gkv.mvp.view.widget.StatusBarUtils
import com.j176163009.gkv.mvp.view.widget.getTranslatToMoney
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber
import com.j176163009.gkv.mvp.view.widget.SystemUtils
import com.j176163009.gkv.mvp.view.widget.WeChatUtlis
import com.j176163009.gkv.mvp.view.widget.countdown.CountDownTimeTextView
import com.j176163009.gkv.mvp.view.widget.counttime.SnapUpCountDownTimerBlueView
import com.j176163009.gkv.mvp.view.widget.dialog.BottomContactDialog
import com.j176163009.gkv.mvp.view.widget.dialog.BottomGoodsExChangeDialog
import com.j176163009.gkv.mvp.view.widget.dialog.BottomMIniShareDialog
import com.j176163009.gkv.mvp.view.widget.dialog.BottomSeeRateDialog
import com.j176163009.gkv.mvp.view.widget.dialog.BottomServiceDialog
import com.j176163009.gkv.mvp.view.widget.loader.GlideImageLoader
import com.j176163009.gkv.mvp.view.widget.loader.IjkVideoLoader
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.umeng.socialize.UMShareAPI
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.zk.banner.Banner

import java.io.File
import java.text.NumberFormat

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.jetbrains.anko.startActivity
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the presenter's view and also as the callback target for the purchase dialog, the spike
 * countdown, ListenerManager broadcasts and the mini-program share dialog.
 */
class GoodsDetailActivity : BaseActivity<GoodsDetailPresenter>(),
    GoodsDetailContact.View,BottomGoodsExChangeDialog.PriorityListener, CountDownTimeTextView.OnFinishListener,
    IListener,BottomMIniShareDialog.OnShareListener {
    /**
     * Banner images wrapped as LocalMedia. setBanner rebuilds this list, and the same list feeds
     * both the banner's image paths and the full-screen preview opened on a banner click.
     */
    private var selectList = ArrayList<LocalMedia>()
    /**
     * Created in setStoreRecyclerView. setCommendData dereferences it with !! right after that
     * call, so the adapter must be created before replaceData runs.
     */
    private var goodsDetailStoreAdapter: GoodsDetailStoreAdapter? = null
    /**
     * Decides whether a tap on the collect button cancels or adds a collection. setBottomData
     * seeds it from the server, and the presenter success callbacks flip it.
     */
    private var isCollect: Boolean = false
    /**
     * Tab whose text is currently highlighted. It is lateinit and assigned in setClick. Both
     * clickRadio and the app bar offset listener read it, so setClick must run before either can
     * fire.
     */
    private lateinit var checkRadio: RadioButton
    /**
     * Underline view paired with checkRadio; it is always swapped together with it.
     */
    private lateinit var checkView: View
    private var mPhotoBrowserProcessor: PhotoBrowserProcessor? = null
    /**
     * Y positions of the three section anchors inside the scroll view. They stay 0 until the first
     * scroll event captures them. Tab clicks scroll to them, and onOverScrolled uses them to pick
     * the active tab.
     */
    internal var scrollViewH1 = 0
    internal var scrollViewH2 = 0
    internal var scrollViewH3 = 0
    /**
     * Heart icon currently shown on the collect button. Its bounds must be set before use, because
     * setCompoundDrawables draws with the drawable's own bounds.
     */
    private var topDrawable: Drawable? = null

    /**
     * Makes the full-screen and status bar setup run only on the first setGoodsDetail. A reload
     * after login skips it.
     */
    private var isShow: Boolean = true
    /**
     * Filled from the config entry of type INVITE_SHARE_PIC in set_account_config_list.
     */
    private var inviteImg: String = ""
    /**
     * Id sent when cancelling a collection. It comes from the detail's collectionId, or from the
     * value returned by a successful collect.
     */
    private var collectionIds = ""

    /**
     * Client for the description WebView. Any link navigated to is loaded inside the same WebView,
     * and a page with an SSL error is cancelled instead of shown.
     */
    private inner class webViewClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return false
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            handler!!.cancel()
        }
    }

    /**
     * Builds the invite share card. It generates a 143dp square code bitmap, puts the user's
     * invite code and the bitmap into the share_invite layout, sizes the card to the screen width,
     * saves it as an image file and hands that file to ShareUtil.
     */
    override fun setAccount(data: UserInfo) {
        // Both width and height are dp2px(143f), so the bitmap is square at the device density.
        val bitmap = CodeUtils.createImage("https://a.app.qq.com/o/simple.jsp?pkgname=com.j176163009.gkv",AppUtil.dp2px(143f),AppUtil.dp2px(143f),null)
        findViewById<View>(R.id.share_invite).findViewById<TextView>(R.id.myInviteCode).text = data.inviteCode
        findViewById<View>(R.id.share_invite).findViewById<ImageView>(R.id.promoteCode).setImageBitmap(bitmap)
        val dm = DisplayMetrics()
        // The screen width in pixels becomes the card width, so the saved image matches the
        // device's full width. The card keeps its measured height.
        windowManager.defaultDisplay.getMetrics(dm)
        val width = dm.widthPixels
        ImageUtils.layoutView(findViewById<View>(R.id.share_invite).findViewById<LinearLayout>(R.id.share_content), width, findViewById<View>(R.id.share_invite).findViewById<LinearLayout>(R.id.share_content).measuredHeight)
        // The card is sized just before being saved, so the image is drawn at the width set on the
        // line above.
        ShareUtil.shareImg(this,File(ImageUtils.viewSaveToImage(findViewById<View>(R.id.share_invite).findViewById<LinearLayout>(R.id.share_content),"share_invite")))
    }

    /**
     * Scans the account config list. Each entry of type INVITE_SHARE_PIC stores its val and
     * requests the account. With two matching entries the account is requested twice, and with
     * none the share chain stops here.
     */
    override fun set_account_config_list(data: MutableList<WithdrawalDatas>) {
        data.forEach {
            if (it.type == "INVITE_SHARE_PIC"){
                inviteImg = it.`val`
                getUserInfo()
            }
        }
    }
    /**
     * Starts the invite share chain with an empty parameter map. The presenter answers in
     * set_account_config_list.
     */
    internal fun get_account_config_list() {
        val params = mutableMapOf<String, String>()
        mPresenter?.get_account_config_list(params)
    }
    private fun getUserInfo() {
        val params = mutableMapOf<String, String>()
        mPresenter?.getAccount(params)
    }

    override fun setListFail(errOrEmp: String) {
        if (errOrEmp == "error") {}
    }

    /**
     * 登录成功后重新加载商品详情
     */
    override fun notifyAllActivity(message: String?) {
        // Kotlin's equals on a nullable String returns false for null, so a null message is
        // ignored. The reload also requires the stored user_state flag to be true.
        if (message.equals("loginSuccess")) {
            if (getBoolen("user_state")) {
                getGoodDetailData()
            }
        }
    }

    /**
     * Presenter callback after a cancel succeeds. It marks the item as not collected and puts the
     * outline heart back on the same TextView that was tapped.
     */
    override fun setCancelCollectSuccess(collection: TextView) {
        isCollect = false
        topDrawable = resources.getDrawable(R.drawable.heart)
        topDrawable!!.setBounds(0, 0, topDrawable!!.minimumWidth, topDrawable!!.minimumHeight)
        collection.setCompoundDrawables(null, topDrawable, null, null)
    }

    override fun setCollectSuccess(data: String, collection: TextView) {
        // The id returned by the collect call is kept so that a later tap can cancel this new
        // collection.
        collectionIds = data
        isCollect = true
        topDrawable = resources.getDrawable(R.drawable.purple_heart)
        topDrawable!!.setBounds(0, 0, topDrawable!!.minimumWidth, topDrawable!!.minimumHeight)
        collection.setCompoundDrawables(null, topDrawable, null, null)
    }

    /**
     * Presenter callback carrying the detail. It may run more than once, for example after a login
     * reload, so every branch below sets visibility explicitly instead of relying on the layout
     * defaults.
     */
    override fun setGoodsDetail(data: GoodsDetail) {
        if (isShow) {
            ImmersedStatusbarUtils.fullScreen(this)
            StatusBarUtils.setStatusViewAttr(findViewById<View>(R.id.view_status_bar), this)
            StatusBarUtils.setDarkMode(this)
        }
        isShow = false

        // The banner is only set up when there is at least one image. An empty list leaves the
        // previous banner as it was.
        if (data.goodsImgList.size > 0) {
            setBanner(data.goodsImgList)
        }
        // All six containers must be present. If any is missing, nothing below runs, including
        // comments, store list, description and the share button.
        if (findViewById<View>(R.id.buy_header_container) != null && findViewById<View>(R.id.buyer_footer_container) != null && findViewById<View>(R.id.time_header_container) != null && findViewById<View>(R.id.exchange_header_container) != null && findViewById<View>(R.id.exchange_footer_container) != null && findViewById<View>(R.id.daily_container) != null) {
            // A null activityType becomes an empty string and falls through to the plain purchase
            // branch.
            when(data.activityType ?: ""){
                "newExclusive"->{
                    // New-customer goods use their own header and the normal buy footer. The
                    // countdown is not started because the tag passed below is not spikeActivity.
                    setVisibility(
                        View.GONE,
                        findViewById<View>(R.id.buy_header_container),
                        findViewById<View>(R.id.exchange_footer_container),
                        findViewById<View>(R.id.exchange_header_container),
                        findViewById<View>(R.id.time_header_container),
                        findViewById<View>(R.id.daily_container)
                    )
                    setVisibility(
                        View.VISIBLE,
                        findViewById<View>(R.id.new_people_header_container),
                        findViewById<View>(R.id.buyer_footer_container),
                        findViewById<ImageView>(R.id.rule_tag)
                    )
                    setSeriviceData(data, findViewById<View>(R.id.new_people_header_container))
                    setTimeHeaderData(data, findViewById<View>(R.id.new_people_header_container), "newExclusive")
                    setBottomData(data, findViewById<TextView>(R.id.collection), findViewById<TextView>(R.id.contact))
                }
                "special_price" -> {
                    // Special-price goods use the daily container. That container has its own
                    // countdown and mini-program share button, and setSeriviceData is not called
                    // for it.
                    setVisibility(
                        View.GONE,
                        findViewById<View>(R.id.buy_header_container),
                        findViewById<View>(R.id.exchange_footer_container),
                        findViewById<View>(R.id.exchange_header_container),
                        findViewById<View>(R.id.time_header_container)
                    )
                    setVisibility(
                        View.VISIBLE,
                        findViewById<View>(R.id.daily_container),
                        findViewById<View>(R.id.buyer_footer_container)
                    )
                    setDailyHeaderData(data, findViewById<View>(R.id.daily_container))
                    setBottomData(data, findViewById<TextView>(R.id.collection), findViewById<TextView>(R.id.contact))
                }
                "spikeActivity" -> {
                    // Spike goods use the time header. Passing spikeActivity starts its
                    // seconds-based countdown.
                    setVisibility(
                        View.GONE,
                        findViewById<View>(R.id.buy_header_container),
                        findViewById<View>(R.id.exchange_footer_container),
                        findViewById<View>(R.id.exchange_header_container),
                        findViewById<View>(R.id.daily_container)
                    )
                    setVisibility(
                        View.VISIBLE,
                        findViewById<View>(R.id.time_header_container),
                        findViewById<View>(R.id.buyer_footer_container)
                    )
                    setTimeHeaderData(data, findViewById<View>(R.id.time_header_container), "spikeActivity")
                    setSeriviceData(data, findViewById<View>(R.id.time_header_container))
                    setBottomData(data, findViewById<TextView>(R.id.collection), findViewById<TextView>(R.id.contact))
                }
                "exchange" -> {
                    // Exchange goods have their own footer. The collect and contact views passed
                    // to setBottomData are the exchange ones, so the normal footer's buttons get
                    // no listeners in this branch.
                    setVisibility(
                        View.GONE,
                        findViewById<View>(R.id.buy_header_container),
                        findViewById<View>(R.id.buyer_footer_container),
                        findViewById<View>(R.id.time_header_container),
                        findViewById<View>(R.id.daily_container)
                    )
                    setVisibility(
                        View.VISIBLE,
                        findViewById<View>(R.id.exchange_header_container),
                        findViewById<View>(R.id.exchange_footer_container)
                    )
                    setExchangeHeader(data)
                    setBottomData(data, findViewById<TextView>(R.id.exchange_collection), findViewById<TextView>(R.id.exchange_contact))
                    findViewById<TextView>(R.id.store).setOnClickListener {
                        // Opens the store page with this goods item's storeId.
                        startActivity<StoreFirstActivity>("storeId" to data.storeId)
                    }
                    findViewById<TextView>(R.id.exchange_invite).setOnClickListener(PermissionClickListener(this))
                }
                else -> {
                    // The default branch only toggles the buy and exchange pairs. The time, daily
                    // and new-customer containers keep whatever visibility they already had.
                    setVisibility(View.VISIBLE, findViewById<View>(R.id.buy_header_container), findViewById<View>(R.id.buyer_footer_container))
                    setVisibility(
                        View.GONE,
                        findViewById<View>(R.id.exchange_header_container),
                        findViewById<View>(R.id.exchange_footer_container)
                    )
                    setHeaderData(data)
                    setSeriviceData(data, findViewById<View>(R.id.buy_header_container))
                    setBottomData(data, findViewById<TextView>(R.id.collection), findViewById<TextView>(R.id.contact))
                }
            }

            // Runs for every activityType. It fills comments, store info, recommendations,
            // description and the three purchase buttons.
            setCommendData(data)
            // A null activityType is passed on as an empty string.
            setShareClick(data.goodsName,data.goodsImg,data.activityType ?: "",data.id)
        }
    }


    /**
     * Fills the special-price header. The page title and the goods name both show goodsName.
     */
    private fun setDailyHeaderData(data: GoodsDetail, dailyContainer: View) {
        findViewById<TextView>(R.id.toolbar_title).text = data.goodsName
        dailyContainer.findViewById<TextView>(R.id.goodName).text = data.goodsName
        dailyContainer.findViewById<TextView>(R.id.daily_token_num).text= "确认收货赠送DXT≈${getTranslatToNumber(data.givingToken)}"
        dailyContainer.findViewById<TextView>(R.id.daily_goods_subtitle).text = data.goodsSubtitle
        // A null or "0" limit hides the limit label. For example, limitNum "3" shows the label
        // with 3 inserted between its fixed words.
        if (data.limitNum == null || data.limitNum == "0") {
            setVisibility(View.GONE, dailyContainer.findViewById<TextView>(R.id.limitNum))
        } else {
            setVisibility(View.VISIBLE, dailyContainer.findViewById<TextView>(R.id.limitNum))
            dailyContainer.findViewById<TextView>(R.id.limitNum).text = "限购" + data.limitNum + "件"
        }
        // The current and original prices go through getTranslatToMoney here, while the other
        // headers use getTranslatToNumber.
        dailyContainer.findViewById<TextView>(R.id.daily_goods_price).text = "￥" + getTranslatToMoney(data.price)
        dailyContainer.findViewById<TextView>(R.id.daily_original_price).text = "原价：￥" + getTranslatToMoney(data.cost)
        val countDownTime = data.countDownTime
        // countDownTime is converted with toLong inside setCountDownTime, so a non-numeric value
        // throws there.
        setCountDownTime(countDownTime,dailyContainer.findViewById<SnapUpCountDownTimerBlueView>(R.id.daily_time))
        dailyContainer.findViewById<TextView>(R.id.special_Note).text = data.specialNote
        // Opens the mini-program share dialog. setOnShare(this) routes the user's choice back to
        // onShareClick.
        dailyContainer.findViewById<TextView>(R.id.share_mini).setOnClickListener {
            val shareDIalog = BottomMIniShareDialog(
                data.goodsName,data.goodsImg,data.id
            )
            shareDIalog.show(supportFragmentManager, "")
            shareDIalog.setOnShare(this)
        }
    }

    /**
     * Converts the countdown value to text with SystemUtils and splits it on colons. The first
     * three fields go, in order, to the blue timer view. For example, "01:02:03" becomes
     * setTime(1, 2, 3). Text with fewer than three fields leaves the timer unstarted.
     */
    private fun setCountDownTime(countDown:String,dailyTime:SnapUpCountDownTimerBlueView){
        var time = SystemUtils.getTimeFromLong(countDown.toLong())
        val list = time.split(":")
        if (list.size > 2){
            dailyTime.setTime(list[0].toInt(),list[1].toInt(),list[2].toInt())
            dailyTime.start()
        }

    }

    /**
     * The top-right share icon gets a listener built from the goods name, image, activity type and
     * id. It is reattached on every detail load.
     */
    private fun setShareClick(goodsName: String, goodsImg: String, activityType: String, id: Int) {
        findViewById<ImageView>(R.id.imageRight).setOnClickListener(ShareClickListener(this, activityType, id, goodsImg, goodsName))
    }


    /**
     * Fills the shipping service row inside the given header. setGoodsDetail calls it for the
     * new-customer, spike and plain purchase headers.
     */
    private fun setSeriviceData(data: GoodsDetail, timeHeaderContainer: View) {
        // "0.00" or null means the store ships everything free. Any other value is formatted into
        // a free-shipping threshold message.
        if (data.freeFreightLine == "0.00" || data.freeFreightLine ==null){
            timeHeaderContainer.findViewById<TextView>(R.id.service1).text = "该店铺全场包邮"
        }else{
            timeHeaderContainer.findViewById<TextView>(R.id.service1).text = "该店铺满${getTranslatToNumber(data.freeFreightLine)}包邮"
        }
        timeHeaderContainer.findViewById<LinearLayout>(R.id.service).setOnClickListener {
            // The dialog gets the delivery flags and excluded areas. A null isSevenDelivery
            // becomes an empty string, and the formatted threshold is passed as the fragment tag
            // argument of show.
            BottomServiceDialog(
                this,
                data.isSevenDelivery ?: "",
                data.isFastDelivery,
                data.notShippingArea
            ).show(supportFragmentManager,getTranslatToNumber(data.freeFreightLine))
        }
        timeHeaderContainer.findViewById<TextView>(R.id.specialNote).text = data.specialNote
    }

    /**
     * Fills a time-style header. The tag only decides whether a countdown runs; every other field
     * is set the same way for both callers.
     */
    private fun setTimeHeaderData(data: GoodsDetail, timeHeaderContainer: View,tag:String) {
        findViewById<TextView>(R.id.toolbar_title).text = data.goodsName
        timeHeaderContainer.findViewById<TextView>(R.id.nowPrice).text = "¥"+ getTranslatToNumber(data.price)
        timeHeaderContainer.findViewById<TextView>(R.id.originalPrice).paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG)
        timeHeaderContainer.findViewById<TextView>(R.id.originalPrice).text = "￥" + getTranslatToNumber(data.cost)
        if (tag ==  "spikeActivity"){
            // countDownTime is in seconds and the view takes milliseconds. For example, "3600"
            // becomes 3,600,000. In the spike branch a null countDownTime throws at the !!.
            timeHeaderContainer.findViewById<CountDownTimeTextView>(R.id.countTime).setTime(1000 * data.countDownTime!!.toLong(), this)
            timeHeaderContainer.findViewById<CountDownTimeTextView>(R.id.countTime).start()
        }
        timeHeaderContainer.findViewById<TextView>(R.id.goodsName).text = data.goodsName
        timeHeaderContainer.findViewById<TextView>(R.id.goodsSubtitle).text = data.goodsSubtitle
        timeHeaderContainer.findViewById<TextView>(R.id.tokenNum).text = "确认收货赠送DXT≈${getTranslatToNumber(data.givingToken)}"
    }

    /**
     * Fills the exchange header, including the sold count, remaining stock and a progress bar for
     * the exchange campaign.
     */
    private fun setExchangeHeader(data: GoodsDetail) {
        findViewById<TextView>(R.id.toolbar_title).text = data.goodsName
        findViewById<TextView>(R.id.exchange_specialNote).text = data.specialNote
        findViewById<TextView>(R.id.dxtNum).text = getTranslatToNumber(data.price)
        findViewById<TextView>(R.id.original_exchange_price).paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG)
        findViewById<TextView>(R.id.original_exchange_price).text = "售价￥${getTranslatToNumber(data.cost)}"
        // Sold count is activityNum minus stock. For example, activityNum "100" and stock 30 gives
        // 70 sold, 30 remaining and progress 70. A null activityNum is read as "0".
        val hasNum = (data.activityNum ?: "0").toInt() - data.stock
        findViewById<TextView>(R.id.exchangeNum).text = "已抢"+hasNum+"件"
        findViewById<TextView>(R.id.restNum).text ="仅剩${data.stock}件"
        // The division is done in Double, so an activityNum of 0 gives NaN or negative infinity
        // instead of throwing. toInt then turns NaN into 0.
        findViewById<ProgressBar>(R.id.progressbar).progress = ((hasNum/(data.activityNum?:"0").toDouble())*100).toInt()
        findViewById<TextView>(R.id.exchange_goods_name).text = data.goodsName
        findViewById<TextView>(R.id.exchange_goods_subtitle).text = data.goodsSubtitle
    }

    /**
     * Fills everything below the header. setStoreRecyclerView must come before replaceData because
     * it creates the adapter. The goods specs are parsed once here, and the three purchase buttons
     * share the result.
     */
    private fun setCommendData(data: GoodsDetail) {
        val stockGoodsList = mutableListOf<GoodsSpecData>()
        findViewById<TextView>(R.id.commentTotal).text = "商品评价(" + data.commentTotal + ")"
        setGoodsCommend(data.commentList, data.storeName)
        findViewById<TextView>(R.id.store_name).text = data.storeName
        findViewById<TextView>(R.id.shortTitle).text = data.shortTitle
        // The store avatar load is skipped while the activity is finishing.
        if (isFinishing){
        } else {
            Glide.with(this).load(data.storeHeadImg)
                .into(findViewById<RoundAngleImageTenView>(R.id.storeHeadImg))
        }
        findViewById<RelativeLayout>(R.id.comeInStore).setOnClickListener { startActivity<StoreFirstActivity>("storeId" to data.storeId) }
        // The current goods id is passed so that recommendations opened from here carry it as
        // fromGoodsId.
        setStoreRecyclerView(data.id.toString())
        goodsDetailStoreAdapter!!.replaceData(data.shopRecommentList)
        setWebView(data.desc)
        findViewById<TextView>(R.id.seeAllCommends).setOnClickListener {
            startActivity<GoodCommentsActivity>("goodsId" to data.id,"storeName" to data.storeName)
        }

        // goodsSpecList is turned into text and parsed as a JSON object. Each value is decoded by
        // Gson into a GoodsSpecData. If the text is not a JSON object, getMap returns null and the
        // !! below throws.
        val s = data.goodsSpecList.toString()
        val map = getMap(s)
        // The keys come from a HashMap, so stockGoodsList is not guaranteed to follow the order of
        // the JSON keys.
        for (key in map!!.keys) {
            val value = map[key]
            val goodsSpecData = Gson().fromJson(value.toString(), GoodsSpecData::class.java)
            stockGoodsList.add(goodsSpecData)
        }
        // Each purchase button first checks the stored user_state flag. A user who is not logged
        // in is sent to phone verification and no dialog opens.
        findViewById<TextView>(R.id.addToCart).setOnClickListener {
            if (!getBoolen("user_state")){
                startActivity<VerificationCodePhoneActivity>()
                return@setOnClickListener
            }
            // The mode string, shopcart here, is what separates the three buttons. Each one opens
            // the same dialog type with the same specs and properties.
            val shareDIalog = BottomGoodsExChangeDialog(
                stockGoodsList,
                data.propertyList,
                data,
                "shopcart",
                this@GoodsDetailActivity
            )
            shareDIalog.show(supportFragmentManager, "")
            shareDIalog.setPriorityListener(this)
        }
        // Same dialog in freeExchange mode.
        findViewById<TextView>(R.id.freeExchange).setOnClickListener {
            if (!getBoolen("user_state")){
                startActivity<VerificationCodePhoneActivity>()
                return@setOnClickListener
            }
            val shareDIalog = BottomGoodsExChangeDialog(
                stockGoodsList,
                data.propertyList,
                data,
                "freeExchange",
                this@GoodsDetailActivity
            )
            shareDIalog.show(supportFragmentManager, "")
            shareDIalog.setPriorityListener(this)
        }
        // Same dialog in buyNow mode.
        findViewById<TextView>(R.id.buyNow).setOnClickListener {
            if (!getBoolen("user_state")){
                startActivity<VerificationCodePhoneActivity>()
                return@setOnClickListener
            }
            val shareDIalog = BottomGoodsExChangeDialog(
                stockGoodsList,
                data.propertyList,
                data,
                "buyNow",
                this@GoodsDetailActivity
            )
            shareDIalog.show(supportFragmentManager, "")
            shareDIalog.setPriorityListener(this)
        }
    }

    /**
     * Copies the top-level keys of a JSON object into a HashMap. Values keep their org.json types,
     * so nested objects stay JSONObject and their toString gives JSON text again. An empty object
     * gives an empty map. Invalid JSON prints the stack trace and returns null.
     */
    fun getMap(jsonString: String): Map<String, Any>? {
        try {
            val jsonObject = JSONObject(jsonString)
            val keyIter = jsonObject.keys()
            var key: String
            var value: Any
            val valueMap = HashMap<String, Any>()
            while (keyIter.hasNext()) {
                key = keyIter.next()
                value = jsonObject.get(key)
                valueMap[key] = value
            }
            return valueMap
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Sets up the collect and contact buttons of whichever footer is shown. collectionIds and
     * isCollect are reset from the server on every call, so a reload overrides local toggles.
     */
    private fun setBottomData(data: GoodsDetail, collection: TextView, contact: TextView) {
        collectionIds = data.collectionId
        if (data.isCollection) {
            isCollect = true
            topDrawable = resources.getDrawable(R.drawable.purple_heart)
        } else {
            isCollect = false
            topDrawable = resources.getDrawable(R.drawable.heart)
        }
        // Bounds are required because setCompoundDrawables uses them as given.
        topDrawable!!.setBounds(0, 0, topDrawable!!.minimumWidth, topDrawable!!.minimumHeight)
        collection.setCompoundDrawables(null, topDrawable, null, null)
        collection.setOnClickListener {
            // An item already collected sends only its collectionIds for cancellation. Otherwise a
            // snapshot of id, price, token amount, name, subtitle and image is sent to collect it.
            // In both cases the map is sent as a JSON body.
            if (isCollect) {
                val map = mutableMapOf<String,Any?>()
                map["collectionIds"] = collectionIds
                val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
                val body = RequestBody.create(mediaType, Gson().toJson(map))
                // The tapped TextView travels with the request, so the presenter callback updates
                // the same button.
                mPresenter?.cancel_collection(body, collection)
            } else {
                val map = mutableMapOf<String,Any?>()
                map["goodsId"] = data.id.toString()
                map["collectPrice"] = data.price
                map["tokenAmount"] = data.givingToken
                map["goodsName"] = data.goodsName
                map["goodsSubtitle"] = data.goodsSubtitle
                map["goodsImg"] = data.goodsImg
                val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
                val body = RequestBody.create(mediaType, Gson().toJson(map))
                mPresenter?.collection(body, collection)
            }
        }
        // Opens the contact dialog with the store's qq and mobile values.
        contact.setOnClickListener { BottomContactDialog(this, data.qq, data.mobile).show(supportFragmentManager, "") }
    }

    /**
     * Fills the plain purchase header.
     */
    private fun setHeaderData(data: GoodsDetail) {
        findViewById<TextView>(R.id.toolbar_title).text = data.goodsName
        findViewById<TextView>(R.id.goodsName).text = data.goodsName
        findViewById<TextView>(R.id.goodsSubtitle).text = data.goodsSubtitle
        // Only the currency sign gets the 13dp absolute size. dp2px converts it to the pixel size
        // AbsoluteSizeSpan expects, and the appended price keeps the TextView's own size.
        val span = SpannableStringBuilder("¥")
        span.setSpan(AbsoluteSizeSpan(AppUtil.dp2px(13f)), 0, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.nowPrice).text =
            SpannableStringBuilder(span).append(getTranslatToNumber(data.price).toString())
        findViewById<TextView>(R.id.originalPrice).paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG)
        findViewById<TextView>(R.id.originalPrice).text = "售价￥" + getTranslatToNumber(data.cost)
        findViewById<TextView>(R.id.tokenNum).text = "确认收货赠送DXT≈${getTranslatToNumber(data.givingToken)}"
        val percentInstance = NumberFormat.getPercentInstance()
        percentInstance.maximumFractionDigits = 3 //小数点后保留几位
        // The pay-rate text is fixed and does not depend on the goods data.
        findViewById<TextView>(R.id.payRate).text = "可直接抵扣现金，最高可支付订单金额50%"
        // Only the exact string "1" shows the self-support label; any other value, including null,
        // hides it.
        if (data.autotrophy == "1") {
            findViewById<TextView>(R.id.self_support).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.self_support).visibility = View.GONE
        }
        // Only "1" shows the seven cross-purchase views; anything else hides all seven.
        if(data.isCrossPurchase == "1"){
            setVisibility(View.VISIBLE,findViewById<TextView>(R.id.isCrossPurchase),findViewById<TextView>(R.id.isCrossPurchaseTitle), findViewById<TextView>(R.id.isCrossPurchaseContent), findViewById<TextView>(R.id.versionTitle), findViewById<TextView>(R.id.versionContent), findViewById<TextView>(R.id.dateTitle), findViewById<TextView>(R.id.dateContent))
        }else{
            setVisibility(View.GONE,findViewById<TextView>(R.id.isCrossPurchase), findViewById<TextView>(R.id.isCrossPurchaseTitle), findViewById<TextView>(R.id.isCrossPurchaseContent), findViewById<TextView>(R.id.versionTitle), findViewById<TextView>(R.id.versionContent), findViewById<TextView>(R.id.dateTitle), findViewById<TextView>(R.id.dateContent))
        }

    }

    override fun initPresenter(): GoodsDetailPresenter {
        return GoodsDetailPresenter(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_goods_detail

    /**
     * Registers for broadcasts, attaches the app bar fade, wires clicks (which also assigns
     * checkRadio and checkView), and only then requests the detail.
     */
    override fun initView() {
        ListenerManager.getInstance().registerListtener(this)
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(onOffsetChangedListener)
        setClick()
        getGoodDetailData()
    }

    /**
     * JavaScript is on, links stay inside the WebView, and the single-column layout is used. The
     * base URL is null.
     */
    private fun setWebView(desc: String) {
        val webView = findViewById<LollipopFixedWebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = webViewClient()
        webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webView.webChromeClient = WebChromeClient()
        // The appended style caps every image at the WebView's width, so wide description images
        // do not scroll sideways.
        webView.loadDataWithBaseURL(null, desc + "<style>img{max-width:100%;}</style>", "text/html", "UTF-8", null)
    }

    private fun getGoodDetailData() {
        val params = mutableMapOf<String, String>()
        // A missing goodsId becomes 0. fromGoodsId is empty unless this screen was opened from a
        // recommendation.
        params["id"] = intent.getIntExtra("goodsId", 0).toString()
        params["fromGoodsId"] = intent.getStringExtra("fromGoodsId") ?: ""
        mPresenter?.get_goods_detail(params)
    }

    /**
     * Shows the comments in a vertical list. Each CommentData object passed in is changed in place
     * to carry the store name, and null becomes an empty string.
     */
    private fun setGoodsCommend(commentList: List<CommentData>, storeName: String?) {
        val list = mutableListOf<CommentData>()
        commentList.forEach {
            it.storeName = storeName ?: ""
            list.add(it)
        }
        // A new adapter is built on each call, so a reload replaces the list instead of appending
        // to it.
        val simpleRecyclerViewAdapter = SimpleRecyclerViewAdapter(this, list)
        simpleRecyclerViewAdapter.setHolder(CommentCircleViewHolder::class.java)
        findViewById<DPRecyclerView>(R.id.rvContent).layoutManager = LinearLayoutManager(this)
        findViewById<DPRecyclerView>(R.id.rvContent).itemAnimator = null
        findViewById<DPRecyclerView>(R.id.rvContent).adapter = simpleRecyclerViewAdapter
    }

    //商品详情推荐门店
    private fun setStoreRecyclerView(id:String) {
        // Recommendations scroll horizontally.
        val mLayoutManager = LinearLayoutManager(this)
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.storeRecyclerView)!!.layoutManager = mLayoutManager
        val recycledViewPool = RecyclerView.RecycledViewPool()
        // Allows up to 20 recycled views of view type 0 in a pool set only on this list.
        recycledViewPool.setMaxRecycledViews(0, 20)
        findViewById<RecyclerView>(R.id.storeRecyclerView).setRecycledViewPool(recycledViewPool)
        // A fresh, empty adapter is created on every detail load. setCommendData fills it right
        // after.
        goodsDetailStoreAdapter = GoodsDetailStoreAdapter(mutableListOf())
        findViewById<RecyclerView>(R.id.storeRecyclerView).adapter = goodsDetailStoreAdapter
        (findViewById<RecyclerView>(R.id.storeRecyclerView).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Opening a recommendation starts another instance of this screen, carrying the current
        // goods id as fromGoodsId.
        goodsDetailStoreAdapter!!.setOnItemClickListener { adapter, view, i ->
            val data = adapter.data[i] as ShopRecomment
            startActivity<GoodsDetailActivity>("goodsId" to data.id,"fromGoodsId" to id)
        }
    }

    private val onOffsetChangedListener = AppBarLayout.OnOffsetChangedListener { layout, i ->
        val offset = Math.abs(i)
        // scale runs from 0 (expanded) to 1 (collapsed) and alpha from 0 to 255. For example, an
        // offset of -150 with a scroll range of 300 gives scale 0.5 and alpha 127. The toolbar
        // fades to white and its texts to black.
        val scale = offset.toFloat() / layout.totalScrollRange
        val alpha = (scale * 255).toInt()
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.argb(alpha, 255, 255, 255))
        findViewById<RadioButton>(R.id.radioButton1).setTextColor(Color.argb(alpha, 0, 0, 0))
        findViewById<RadioButton>(R.id.radioButton2).setTextColor(Color.argb(alpha, 0, 0, 0))
        findViewById<RadioButton>(R.id.radioButton3).setTextColor(Color.argb(alpha, 0, 0, 0))
        findViewById<TextView>(R.id.toolbar_title).setTextColor(Color.argb(alpha, 0, 0, 0))
        findViewById<RadioButton>(R.id.radioButton1).paint.isFakeBoldText = false
        findViewById<RadioButton>(R.id.radioButton2).paint.isFakeBoldText = false
        findViewById<RadioButton>(R.id.radioButton3).paint.isFakeBoldText = false
        // The selected tab and its underline fade in purple with the same alpha and are re-bolded.
        // This overrides the opaque colours set by clickRadio on the next offset change.
        checkRadio.setTextColor(Color.argb(alpha, 135, 93, 231))
        checkRadio.paint.isFakeBoldText = true
        checkView.setBackgroundColor(Color.argb(alpha, 135, 93, 231))
        // Past halfway the icons switch to gray, and the back icon's alpha rises from 0.5 to 1.
        // Below halfway it uses white icons and falls from 1 to 0.5, so both sides meet at 0.5.
        if (scale > 0.5) {
            findViewById<ImageView>(R.id.backImage).setImageResource(R.drawable.goods_back_gray)
            findViewById<ImageView>(R.id.imageRight).setImageResource(R.drawable.goods_share_gray)
            findViewById<ImageView>(R.id.backImage).alpha = scale
        } else {
            findViewById<ImageView>(R.id.backImage).setImageResource(R.drawable.goods_back_white)
            findViewById<ImageView>(R.id.imageRight).setImageResource(R.drawable.goods_share_white)
            findViewById<ImageView>(R.id.backImage).alpha = 1f - scale
        }
    }

    /**
     * Wires the back button, cart, pay-rate dialog, the three section tabs and the scroll-to-tab
     * sync. Tab 1 starts as selected.
     */
    private fun setClick() {
        findViewById<ImageView>(R.id.backImage).setOnClickListener { finish() }
        findViewById<TextView>(R.id.shopCart).setOnClickListener { startActivity<ShopCartActivity>() }
        //查看支付比例
        findViewById<LinearLayout>(R.id.seePayRate).setOnClickListener {
            BottomSeeRateDialog().show(
                supportFragmentManager,
                ""
            )
        }

        checkRadio = findViewById<RadioButton>(R.id.radioButton1)
        checkView = findViewById<View>(R.id.lineradio1)
        // Every tab change, whether from a tap or set by onOverScrolled, goes through clickRadio.
        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.radioButton1 -> clickRadio(
                    findViewById(R.id.radioButton1),
                    findViewById(R.id.lineradio1)
                )

                R.id.radioButton2 -> clickRadio(
                    findViewById(R.id.radioButton2),
                    findViewById(R.id.lineradio2)
                )

                R.id.radioButton3 -> clickRadio(
                    findViewById(R.id.radioButton3),
                    findViewById(R.id.lineradio3)
                )

            }
        }
        // Tapping a tab jumps to that section's stored offset. Before the first scroll all offsets
        // are 0, so every tab jumps to the top.
        findViewById<RadioButton>(R.id.radioButton1)
            .setOnClickListener { findViewById<GoodsScrollView>(R.id.goodsDetailNestedScrollView).scrollTo(0, scrollViewH1) }

        findViewById<RadioButton>(R.id.radioButton2)
            .setOnClickListener { findViewById<GoodsScrollView>(R.id.goodsDetailNestedScrollView).scrollTo(0, scrollViewH2) }

        findViewById<RadioButton>(R.id.radioButton3)
            .setOnClickListener { findViewById<GoodsScrollView>(R.id.goodsDetailNestedScrollView).scrollTo(0, scrollViewH3) }

        findViewById<GoodsScrollView>(R.id.goodsDetailNestedScrollView)
            .setOnScrollListener(object : GoodsScrollView.OnScrollListener {
                override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldy: Int) {
                    // The anchor positions are captured once, on the first scroll, while
                    // scrollViewH2 is still 0. Layout changes afterwards, such as the description
                    // finishing loading, do not update them.
                    if (scrollViewH2 == 0) {
                        scrollViewH1 = findViewById<RelativeLayout>(R.id.scroll_texttest1).y.toInt()
                        scrollViewH2 = findViewById<RelativeLayout>(R.id.scroll_texttest2).y.toInt()
                        scrollViewH3 = findViewById<TextView>(R.id.scroll_texttest3).y.toInt()
                    }
                }

                override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
                    // Picks a tab from scrollY. For example, with H1 0, H2 800 and H3 1500,
                    // scrollY 500 selects tab 1 and 900 selects tab 2. scrollY exactly 800 matches
                    // no branch, so the current tab stays. Tab 3 covers H3+1 up to twice H3.
                    if (scrollViewH1 + 1 <= scrollY && scrollViewH2 > scrollY) {
                        findViewById<RadioButton>(R.id.radioButton1).isChecked = true
                    } else if (scrollViewH2 + 1 <= scrollY && scrollViewH3 > scrollY) {
                        findViewById<RadioButton>(R.id.radioButton2).isChecked = true
                    } else if (scrollViewH3 + 1 <= scrollY && scrollViewH3 + scrollViewH3 > scrollY) {
                        findViewById<RadioButton>(R.id.radioButton3).isChecked = true
                    }
                }
            })
    }

    /**
     * Moves the highlight from the current tab to the given one. Selecting the tab that is already
     * highlighted returns early. The colours set here are opaque until the next app bar offset
     * reapplies alpha.
     */
    private fun clickRadio(radioButton: RadioButton, lineView: View) {
        if (checkRadio == radioButton) { return }
        checkRadio.setTextColor(Color.rgb(0, 0, 0))
        checkRadio.paint.isFakeBoldText = false
        checkView.setBackgroundColor(Color.argb(0, 0, 0, 0))
        checkRadio = radioButton
        checkView = lineView
        radioButton.setTextColor(Color.rgb(135, 93, 231))
        radioButton.paint.isFakeBoldText = true
        lineView.setBackgroundColor(Color.rgb(135, 93, 231))
    }

    /**
     * Rebuilds selectList from the image URLs, each with a MIME type taken from its path, then
     * shows the banner with Glide for images and Ijk for video.
     */
    private fun setBanner(goodsImgList: List<String>) {
        selectList.clear()
        goodsImgList.forEach {
            selectList.add(
                LocalMedia(
                    it,
                    0, PictureMimeType.ofAll(),
                    PictureMimeType.getLastImgType(it)
                )
            )
        }
        // A banner tap opens a full-screen preview at that position over selectList, with
        // long-press download turned off.
        findViewById<Banner>(R.id.banner).setOnBannerListener { position ->
            PictureSelector
                .create(this)
                .themeStyle(R.style.picture_default_style) // xml设置主题
                .isNotPreviewDownload(true) // 预览图片长按是否可以下载
                .loadImageEngine(GlideEngine.createGlideEngine()) // 图片加载引擎
                .openExternalPreview(position, selectList)
        }
        // The click listener is attached before this empty check, but the banner itself is only
        // started when there are images and the activity is not finishing.
        if (goodsImgList.isEmpty()) { return }
        if (isFinishing){}else{
            findViewById<Banner>(R.id.banner).setBannerStyle(1)
            findViewById<Banner>(R.id.banner).setImages(selectList.map { it.path }).setImageLoader(GlideImageLoader()).setVideoLoader(
                IjkVideoLoader()
            ).start()
        }
    }

    /**
     * initView runs after super.onCreate, once per activity instance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * Unregisters from ListenerManager, so login broadcasts stop reaching a destroyed screen. It
     * also detaches the offset listener, stops and releases the banner, clears the scroll and
     * banner children, and releases the share API.
     */
    override fun onDestroy() {
        super.onDestroy()
        ListenerManager.getInstance().unRegisterListener(this)
        findViewById<AppBarLayout>(R.id.appBarLayout).removeOnOffsetChangedListener(onOffsetChangedListener)
        findViewById<GoodsScrollView>(R.id.goodsDetailNestedScrollView).removeAllViews()
        findViewById<Banner>(R.id.banner).stopAutoPlay()
        findViewById<Banner>(R.id.banner).removeAllViews()
        UMShareAPI.get(this).release()
        findViewById<Banner>(R.id.banner).releaseBanner()
    }

    /**
     * Nothing happens when the spike countdown reaches zero.
     */
    override fun onFinish() {

    }

    /**
     * The purchase dialog's callback leaves this screen unchanged.
     */
    override fun refreshPriorityUI(string: String) {

    }

    /**
     * 小程序分享
     */
    override fun onShareClick(goodsName:String,goodsImg:String,goodsId:Int){
        // Downloads the goods image first. The bitmap is passed to the WeChat mini-program share
        // as given, even if null. The mini-program path is filled with the goods id and the stored
        // userId.
        DownLoadFileUtil.downNetworkImage(goodsImg, object : DownLoadFileUtil.DownImageListener{
            override fun onDownLoadImageSuccess(bitmap: Bitmap?) {
                WeChatUtlis.wxShareVideoApplet(bitmap,goodsName, ShareContent.goods_share_contents,String.format(ShareContent.WX_APPLET_GOODS_DETAIL_PATH,goodsId,getString("userId")))
            }
        })
    }
    /**
     * Nothing runs beyond the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()

    }
}
