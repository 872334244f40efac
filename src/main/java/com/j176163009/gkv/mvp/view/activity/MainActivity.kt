/*
 * Hosts the five-tab home screen and routes whatever lands on it. It builds the bottom navigation
 * bar and its fragments, then fires presenter requests for version, popup, notice count and
 * account data at creation; their results come back through the VersionUpdateContact.View
 * callbacks. Incoming intents, at creation and through onNewIntent, are parsed for a goods id or a
 * custom-scheme link, which becomes an activity start or a tab switch. A "sendVideo" broadcast
 * starts a multipart upload whose progress goes through handler, and the returned url is merged
 * into the broadcast's map and posted as JSON.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.igexin.sdk.PushManager
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.common.BaseFragment
import com.j176163009.gkv.common.MyApplication
import com.j176163009.gkv.common.UploadFileRequestBody
import com.j176163009.gkv.extensions.getBoolen
import com.j176163009.gkv.extensions.getString
import com.j176163009.gkv.extensions.mIconSelectIcons
import com.j176163009.gkv.extensions.mIconUnselectIcons
import com.j176163009.gkv.extensions.mTitles
import com.j176163009.gkv.extensions.setVisibility
import com.j176163009.gkv.mvp.contact.VersionUpdateContact
import com.j176163009.gkv.mvp.model.callback.FragmentKeyeventListener
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.NoticeData
import com.j176163009.gkv.mvp.model.entity.PopWindowDatas
import com.j176163009.gkv.mvp.model.entity.SerializableMap
import com.j176163009.gkv.mvp.model.entity.VersionData
import com.j176163009.gkv.mvp.model.entity.WithdrawalDatas
import com.j176163009.gkv.mvp.presenter.ListenerManager
import com.j176163009.gkv.mvp.presenter.VersionUpdatePresenter
import com.j176163009.gkv.mvp.view.fragment.BusinessSetFragment
import com.j176163009.gkv.mvp.view.fragment.IncomeFragment
import com.j176163009.gkv.mvp.view.fragment.MallFragment
import com.j176163009.gkv.mvp.view.fragment.MineFragment
import com.j176163009.gkv.mvp.view.fragment.ShortVideoFragment
import com.j176163009.gkv.mvp.view.update.AppUpDateUtils
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.CommonUtils
import com.j176163009.gkv.mvp.view.widget.JPushUtil
import com.j176163009.gkv.mvp.view.widget.StatusBarUtils
import com.j176163009.gkv.mvp.view.widget.VideoUtil
import com.j176163009.gkv.mvp.view.widget.dialog.HomePopWindowDialog
import com.j176163009.gkv.receiver.DemoIntentService
import com.j176163009.gkv.receiver.DemoPushService
import com.next.easynavigation.constant.Anim
import com.next.easynavigation.view.EasyNavigationBar
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import java.io.File
import kotlinx.android.synthetic.main.activity_main.*
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.jetbrains.anko.startActivity

/**
 * 首页
 */
class MainActivity : BaseActivity<VersionUpdatePresenter>(), VersionUpdateContact.View, IListener,
    HomePopWindowDialog.OnHomePopWindowDialog {
    /**
     * Created in registerBoradCast and unregistered in onDestroy; null until onCreate reaches
     * registration.
     */
    private var receiver: BroadcastReceiver? = null
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press only ever shows the toast.
     */
    private var firstTime: Long = 0//两次退出程序的间隔时间
    /**
     * Passed to PushManager.initialize in initPermission.
     */
    private val userPushService: Class<DemoPushService> = DemoPushService::class.java
    /**
     * Gets every touch event in dispatchTouchEvent before normal dispatch; fragments set it
     * through the two setters, and null means nothing is forwarded.
     */
    private var fragmentKeyeventListener: FragmentKeyeventListener? = null
    /**
     * Extra fields for the video being sent, taken from the broadcast's "map" extra; setUpLoadPic
     * and addDraftVideo dereference it with !!, so the broadcast must have set it first.
     */
    private var add_video_map: SerializableMap? = null
    /**
     * Handler() with no looper binds to the constructing thread's looper, the main thread here, so
     * messages sent from onProgressUpdate are handled there; msg.what carries the upload
     * percentage, 0 to 100.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            StatusBarUtils.setDarkMode(this@MainActivity)
            progressImg.setPercentage(msg.what)
            up_progressbar.progress = msg.what
            // At 100 the progress bar and status text give way to the success views. The banner
            // hides itself after two seconds, and a tap on it opens tab 4. For example, 512 of 512
            // bytes gives what = 100.
            if (msg.what == 100) {
                setVisibility(View.GONE, up_progressbar, uploadStatus)
                setVisibility(
                    View.VISIBLE,
                    progressImg,
                    uploadSuccess,
                    uploadSuccessHint
                )
                // After 2000 ms the banner hides and the status bar goes back to light mode.
                Handler().postDelayed({
                    relative_upload.visibility = View.GONE
                    StatusBarUtils.setLightMode(this@MainActivity)
                }, 2000)
                // Applies the same white background, 58dp icons and dark status bar that the tab
                // listener uses for tab 4, then selects that tab.
                relative_upload.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        StatusBarUtils.setDarkMode(this@MainActivity)
                        navigationBar.navigationBackground(
                            resources.getDrawable(
                                R.color.white
                            )
                        ).addIconSize(AppUtil.dp2px(58f))
                        navigationBar.selectTab(4)
                    }
                })
//                当视频上传成功时，删除文件夹内容
                var outputPathParent =
                    VideoUtil.getTrimmedVideoDir(this@MainActivity, "small_video")
                // Clears the small_video trimmed folder only after the upload reaches 100, and
                // only when VideoUtil returned a non-empty path.
                if (!TextUtils.isEmpty(outputPathParent)) {
                    VideoUtil.deleteFile(File(outputPathParent!!))
                }

            }
        }
    }

    /**
     * Shows the unread count of the first DXT_CHANGE notice as the badge on tab 2; a null
     * noReadNum counts as 0, later entries are skipped after the break, and the badge is left
     * unchanged when no entry matches.
     */
    override fun set_notify_list(data: List<NoticeData>) {
        for (i in 0 until data.size) {
            if (data[i].category == "DXT_CHANGE") {
                navigationBar.setMsgPointCount(2, (data[i].noReadNum ?: "0").toInt())
                break
            }
        }
    }

    /**
     * 获取个人信息
     */
    private fun getUserInfo() {
        // Empty map; getAccount is sent without parameters.
        var map = mutableMapOf<String, String>()
        mPresenter?.getAccount(map)
    }

    /**
     * For each entry whose type equals both the constant and the requested type, INVITE_SHARE_PIC
     * opens MyPromoteActivity with the stored invite code and the entry's val, and
     * RAIDERS_DETAIL_PIC opens RaidersActivity. There is no break, so duplicate matching entries
     * each start an activity.
     */
    override fun set_account_config_list(data: List<WithdrawalDatas>, type: String) {
        for (i in data.indices) {
            if (data[i].type == "INVITE_SHARE_PIC" && type == data[i].type) {
                startActivity<MyPromoteActivity>(
                    "inviteCode" to getString("inviteCode"),
                    "pic" to data[i].`val`
                )
            } else if (data[i].type == "RAIDERS_DETAIL_PIC" && type == data[i].type) {
                startActivity<RaidersActivity>("pic" to data[i].`val`)
            }
        }
    }

    /**
     * Callback from HomePopWindowDialog; the result comes back through set_account_config_list
     * with the same type.
     */
    override fun get_account_config_list(type: String) {
        get_account_list(type)
    }


    private fun get_account_list(type: String) {
        var map = mutableMapOf<String, String>()
        mPresenter?.get_account_config_list(map, type)
    }

    /**
     * 首页弹窗
     */
    override fun set_popup_Window(data: PopWindowDatas) {
        // The dialog appears only when a banner image exists; this activity is registered as its
        // listener so a tap inside can request account config.
        if (data.bannerImg != null) {
            var dialog = HomePopWindowDialog(this, data)
            dialog.show(supportFragmentManager, "")
            dialog.set_account_config_list(this)
        }
    }

    /**
     * Runs on ListenerManager broadcasts. After login or logout the badge count is fetched again
     * for the current user. A null str equals neither string, so it does nothing.
     */
    override fun notifyAllActivity(str: String?) {
        if (str.equals("loginOut") || str.equals("loginSuccess")) {
            get_notify_list()
        }
    }

    /**
     * 从跳转链接中取出商品Id，跳转商品详情
     */
    private fun jumpToGoodsDetail(minJumpType: String) {
        // Example: "a?goodsId=12&type=3" splits on "&type" into "a?goodsId=12", then on "goodsId="
        // into ["a?", "12"], so goods 12 opens. Without "goodsId=" the second split has a single
        // element and nothing starts.
        var jump = minJumpType.split("&type")
        if (jump.isNotEmpty()) {
            var jumpGoodsId = jump[0].split("goodsId=")
            if (jumpGoodsId.size > 1) {
                startActivity<GoodsDetailActivity>(
                    "goodsId" to jumpGoodsId[1].trim().toInt()
                )
            }
        }
    }

    override fun initPresenter(): VersionUpdatePresenter = VersionUpdatePresenter(this)

    /**
     * Starts AppUpDateUtils only when the server code is numeric and strictly greater than the
     * installed one. For example, server "15" against installed 14 prompts, while "15" against 15,
     * or "abc", does nothing. Missing fields default to "0" and "false".
     */
    override fun setVersionData(versionData: VersionData) {
        var code = CommonUtils.getAppVersionCode(MyApplication.instence)
        var vsCode = versionData.versionCode ?: "0"
        var isForce = versionData.isForcedUpdate ?: "false"
        if (CommonUtils.isNumeric(vsCode) && vsCode.toInt() > code) {
            AppUpDateUtils.init(this).isMain().checkVersion(
                versionData.packageUrl,
                versionData.notice,
                isForce
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun onCreate(savedInstanceState: Bundle?) {
        // setMain(true) runs before super.onCreate, so the flag is already set when the base
        // onCreate runs.
        setMain(true)
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(19)
        //注册通知事件
        ListenerManager.getInstance().registerListtener(this)
        StatusBarUtils.setStatusViewAttr(view_status_bar, this)
        // initView must come before handlerIntent and get_notify_list, which rely on
        // navigationBar's tabs and adapter.
        initView()
        initPermission()
        var intent = intent
        handlerIntent(intent)
        // These requests are fired one after another; each answer arrives later in its own view
        // callback.
        getVersionData()
        getPopWindowData()
        get_notify_list()
        getUserInfo()
        getJPushIsLogin()
        //注册视频上传广播
        registerBoradCast()

        //minJumpType 含有 goodsId= 时跳转商品详情
        val url = getIntent().getStringExtra("minJumpType") ?: ""
        // Same goodsId check as onNewIntent, applied to the intent that created the activity.
        if (url.contains("goodsId=")) {
            jumpToGoodsDetail(url)
        }
    }

    /*
    *  极光未注册用户时进行登录
    * */
    private fun getJPushIsLogin() {
        // JPushUtil.login runs with the stored phone only while the jpush_user_state flag is
        // false.
        val isJPushRegister =
            getBoolen("jpush_user_state")
        if (!isJPushRegister) {
            JPushUtil.login(this, getString("phone"))
        }
    }


    private fun initPermission() {
        // Asks for phone-state and storage permissions; both outcomes are ignored, so push setup
        // below goes ahead either way.
        AndPermission.with(this)
            .permission(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .onGranted(object : Action<List<String>> {
                override fun onAction(permissions: List<String>) {

                }

            })
            .onDenied(object : Action<List<String>> {
                override fun onAction(permissions: List<String>) {

                }
            }).start()
        // Starts the push SDK with DemoPushService and routes its messages to DemoIntentService.
        PushManager.getInstance().initialize(this, userPushService)
        PushManager.getInstance().registerPushIntentService(this, DemoIntentService::class.java)
    }

    /**
     * Intents delivered to the running activity arrive here instead of onCreate, so both the
     * goodsId check and the scheme routing are repeated.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            val url = intent.getStringExtra("minJumpType") ?: ""
            if (url.contains("goodsId=")) {
                jumpToGoodsDetail(url)
            }
            handlerIntent(intent)
        }
    }

    private fun handlerIntent(intent: Intent?) {
        // Only intents that have an action and the com.dxxw scheme are routed; a null dataString
        // ends the method without doing anything.
        if (intent != null && intent.action != null) {
            // 拿到跳转的协议头
            if (intent.scheme != null && intent.scheme == "com.dxxw") {
                val uri: String = intent.dataString ?: return
                setData(uri)

            }
        }
    }

    private fun getPopWindowData() {
        var map = mutableMapOf<String, String>()
        mPresenter?.get_popup_Window(map)
    }


    /*
   *   获取版本信息
   * */
    private fun getVersionData() {
        // Sends the platform "Android" and the installed version code; the reply arrives in
        // setVersionData.
        var map = mutableMapOf<String, String>()
        var lv = CommonUtils.getAppVersionCode(this)
        map.put("type", "Android")
        map.put("versionCode", lv.toString())
        mPresenter?.getVersionData(map)
    }

    /**
     * List order fixes the tab positions: the click listener's 0 to 4, selectTab(1), selectTab(3),
     * selectTab(4) and adapter.getItem(3) all index into it, so index 3 must stay
     * BusinessSetFragment for the casts in setData.
     */
    override fun initView() {
        //数组填充fragment
        val fragments: List<BaseFragment<*>> = listOf(
            MallFragment(),
            ShortVideoFragment(),
            IncomeFragment(),
            BusinessSetFragment(),
            MineFragment()
        )
        navigationBar
            .titleItems(mTitles)
            .normalIconItems(mIconUnselectIcons)
            .selectIconItems(mIconSelectIcons)
            .fragmentList(fragments)
            .fragmentManager(supportFragmentManager)
            .setMsgBg(resources.getDrawable(R.drawable.shape_red_oval_dxt))
            .addLayoutRule(1)
            .mode(1)
            .addAsFragment(true)
            .addAlignBottom(true)//图标是否沉底
            .onTabClickListener(object : EasyNavigationBar.OnTabClickListener {
                // Returning true consumes the click, so the tab does not change. Tabs 2 to 4 do
                // this when the user_state flag is false and open phone verification instead. Tab
                // 0 restarts the banner and every other tab stops it. Tab 1 gets a dark gradient
                // with 44dp icons, the rest get white with 58dp. Tabs 0 to 2 use a light status
                // bar, tabs 3 and 4 a dark one.
                override fun onTabClickEvent(v: View?, position: Int): Boolean {
                    return when (position) {
                        0 -> {
                            StatusBarUtils.setLightMode(this@MainActivity)
                            navigationBar.navigationBackground(
                                resources.getDrawable(
                                    R.color.white
                                )
                            ).addIconSize(AppUtil.dp2px(58f))
                            ListenerManager.getInstance().sendBroadCast("startBanner")
                            false
                        }
                        1 -> {
                            StatusBarUtils.setLightMode(this@MainActivity)
                            navigationBar.navigationBackground(
                                resources.getDrawable(
                                    R.drawable.shape_vertical_top_balck_gradient
                                )
                            ).addIconSize(AppUtil.dp2px(44f))
                            ListenerManager.getInstance().sendBroadCast("stopBanner")
                            false
                        }
                        2 -> {
                            if (!getBoolen("user_state")) {
                                startActivity<VerificationCodePhoneActivity>()
                                return true
                            } else {
                                StatusBarUtils.setLightMode(this@MainActivity)
                                navigationBar.navigationBackground(
                                    resources.getDrawable(
                                        R.color.white
                                    )
                                ).addIconSize(AppUtil.dp2px(58f))
                                ListenerManager.getInstance().sendBroadCast("stopBanner")
                                false
                            }
                        }
                        3 -> {
                            if (!getBoolen("user_state")) {
                                startActivity<VerificationCodePhoneActivity>()
                                return true
                            } else {
                                StatusBarUtils.setDarkMode(this@MainActivity)
                                navigationBar.navigationBackground(
                                    resources.getDrawable(
                                        R.color.white
                                    )
                                ).addIconSize(AppUtil.dp2px(58f))
                                ListenerManager.getInstance().sendBroadCast("stopBanner")
                                false
                            }
                        }
                        4 -> {
                            if (!getBoolen("user_state")) {
                                startActivity<VerificationCodePhoneActivity>()
                                return true
                            } else {
                                StatusBarUtils.setDarkMode(this@MainActivity)
                                navigationBar.navigationBackground(
                                    resources.getDrawable(
                                        R.color.white
                                    )
                                ).addIconSize(AppUtil.dp2px(58f))
                                ListenerManager.getInstance().sendBroadCast("stopBanner")
                                false
                            }
                        }
                        else -> false
                    }
                }
            })
            .anim(Anim.ZoomIn)
            .build()

    }

    override fun onBackPressed() {
        // The app exits only on two presses within 2000 ms. After a press at t=4000, a press at
        // 5000 exits, while a press at 7000 only shows the toast and becomes the new firstTime.
        val secondTime = System.currentTimeMillis()
        if (secondTime - firstTime > 2000) {//如果两次按键时间间隔大于2秒，则不退出
            AppUtil.showToast(R.string.press_exit_again)
            firstTime = secondTime//更新firstTime
        } else {//两次按键小于2秒时，退出应用
            // Ends the whole process, not just this activity.
            System.exit(0)
        }
    }

    /**
     * 获取底部导航栏
     */
    fun getNavigationBar(): EasyNavigationBar {
        return navigationBar
    }

    fun getFragmentKeyeventListener(): FragmentKeyeventListener? {
        return fragmentKeyeventListener
    }

    fun setFragmentKeyeventListener(fragmentKeyeventListener: FragmentKeyeventListener?) {
        this.fragmentKeyeventListener = fragmentKeyeventListener
    }

    fun setKeyeventListener(fragmentKeyeventListener: FragmentKeyeventListener) {
        this.fragmentKeyeventListener = fragmentKeyeventListener
    }

    /**
     * The listener sees each touch first and normal dispatch always follows, so it can observe
     * touches but cannot consume them.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        fragmentKeyeventListener?.onFragmentKeyEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onDestroy() {
        super.onDestroy()
        //注销事件通知
        ListenerManager.getInstance().unRegisterListener(this)
        if (!isFinishing) {
            unregisterReceiver(receiver)
        }
    }

    private fun setData(uri: String) { //对连接进行分割处理
        if (uri == "") return
        if (uri.contains("timeKill")) {
            startActivity<LimitTimeActivity>()
        } else if (uri.contains("topList")) {
            startActivity<TopActivity>()
        } else if (uri.contains("dxtExchange")) {
            navigationBar.selectTab(1)
        } else if (uri.contains("darenList")) {
            startActivity<HeroListActivity>()
        }
        // Without a ? there is no query, so only the keyword pass applies.
        if (uri.split("?").size < 2) return
        val path = uri.split("?")[0]
        val paramsContext = uri.split("?")[1]
        when {
            path.contains("newPeopleExclusive") -> {
                if (paramsContext.split("&").isEmpty()) return
                // Only the first &-separated piece is checked, and WeeklySelection is tested
                // before newPeopleExclusive.
                if (paramsContext.split("&")[0].contains("WeeklySelection")) {
                    startActivity<WeeklyDetailActivity>()
                } else if (paramsContext.split("&")[0].contains("newPeopleExclusive")) {
                    startActivity<NewPeopleDetailActivity>()
                }
            }
            path.contains("store") -> {
                if (paramsContext.split("=").isEmpty()) return
                startActivity<StoreFirstActivity>("storeId" to paramsContext.split("=")[1])
            }
            path.contains("specialActive") -> {
                startActivity<RecommendDetailActivity>("specialId" to paramsContext.split("=")[1].toInt())
            }
            path.contains("pendingBusiness") -> {
                if (paramsContext.split("&").isEmpty()) return
                // For "pend" the fragment gets "moveInList" before the tab switch. For "moveIn" it
                // gets the second query piece after switching, so "pendingBusiness?moveIn&x"
                // selects tab 3 and passes "x".
                if (paramsContext.split("&")[0].contains("pend")) {
                    var set = navigationBar.adapter.getItem(3) as BusinessSetFragment
                    set.getType("moveInList")
                    navigationBar.selectTab(3)
                } else if (paramsContext.split("&")[0].contains("moveIn")) {
                    navigationBar.selectTab(3)
                    var set = navigationBar.adapter.getItem(3) as BusinessSetFragment
                    set.getType(paramsContext.split("&")[1])
                }
            }
            path.contains("goodsdetails") -> {
                // The id comes from the second &-piece, so "goodsdetails?a=1&goodsId=42" opens
                // goods 42.
                var arry = paramsContext.split("&")
                startActivity<GoodsDetailActivity>("goodsId" to arry[1].split("=")[1].toInt())
                //                跳转商品详情界面，需传商品Id
            }
            path.contains("detailsOfEntry") -> {
                // The id is passed as a string, taken from the text after the first =.
                startActivity<EnterListDetailActivity>("id" to paramsContext.split("=")[1].toString())
            }
        }
    }

    /**
     * 获取消息中心角标数量
     */
    private fun get_notify_list() {
        // Called at creation and after login changes; the count comes back through
        // set_notify_list.
        var map = mutableMapOf<String, String>()
        mPresenter?.get_notify_list(map, navigationBar)
    }

    /**
     * Shows the upload banner with a thumbnail loaded from the video path and hides the success
     * views left from an earlier upload. It then builds a multipart part named "file" whose body
     * reports progress to handler; the server url comes back in setUpLoadPic.
     */
    private fun addVideo(outputPath: String?) {
        // Without braces this guard covers only the Glide load, skipping it while the activity is
        // finishing; the lines after it always run.
        if (!isFinishing)
            Glide.with(this)
                .load(outputPath ?: "")
                .into(progressImg)
        relative_upload.visibility = View.VISIBLE
        setVisibility(
            View.VISIBLE,
            progressImg,
            up_progressbar,
            uploadStatus
        )
        //            上传成功的时候处理的UI
        setVisibility(View.GONE, uploadSuccess, uploadSuccessHint)
        var outputFile = File(outputPath)

        var requestFile = UploadFileRequestBody(
            outputFile,
            "multipart/form-data",
            object : UploadFileRequestBody.UploadCallbacks {
                override fun onProgressUpdate(percentage: Long, total: Long) {
                    // Whole percent in integer math: 2500 of 10000 gives 25. The multiplication is
                    // done in Long before the division, then the result is narrowed to Int.
                    var progressTemp = (percentage * 100 / total).toInt()
                    // A fresh Message for every update; what carries the percent to handleMessage.
                    var message = Message()
                    message.what = progressTemp
                    handler.sendMessage(message)
                }

                override fun onError() {
                }

                override fun onFinish() {
                }
            })
        var body =
            MultipartBody.Part.createFormData(
                "file",
                outputFile.name,
                requestFile as RequestBody
            )
        // 调用接口上传视频
        mPresenter?.upLoadIdCard(body, "video")
    }

    /**
     * 上传视频后的url地址返回
     */
    override fun setUpLoadPic(upLoadPic: String) {
        // Puts the returned url into the broadcast's map and posts it as UTF-8 JSON to add_video;
        // MsgReceiver sets add_video_map before addVideo starts the upload that leads here.
        var videoMap = add_video_map!!.map
        videoMap.put("url", upLoadPic)

        var mediaType =
            "application/json; charset=utf-8".toMediaTypeOrNull()
        var json = Gson().toJson(videoMap)
        var requestBody = RequestBody.create(mediaType, json)

        // 调用接口 上传视频
        mPresenter?.add_video(requestBody)
    }

    /**
     * 添加视频成功
     */
    override fun add_video_success() {

    }

    /**
     * 注册视频上传广播
     */
    private fun registerBoradCast() {
        // Listens for the "sendVideo" action. On API 33 and above the receiver is registered as
        // not exported, so it gets only broadcasts from this app.
        receiver = MsgReceiver()
        var filter: IntentFilter = IntentFilter("sendVideo")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, filter)
        }
    }

    inner class MsgReceiver : BroadcastReceiver() {
        /**
         * Reads the path, the draft flag and the map. A draft skips the file upload and sends the
         * map with its local path as url; any other video is uploaded first.
         */
        override fun onReceive(context: Context, intent: Intent) {
            var outputPath = intent.getStringExtra("outputPath")
            var isDraft = intent.getBooleanExtra("isDraft", false)
            add_video_map = intent.getSerializableExtra("map") as SerializableMap
            if (isDraft) {
                addDraftVideo(outputPath)
            } else {
                addVideo(outputPath ?: "")
            }
        }
    }

    /**
     * Builds the same JSON as setUpLoadPic, but the url is the local outputPath, or "" when
     * absent, and it is sent to modify_video.
     */
    private fun addDraftVideo(outputPath: String?) {
        var videoMap = add_video_map!!.map
        videoMap.put("url", outputPath ?: "")

        var mediaType =
            "application/json; charset=utf-8".toMediaTypeOrNull()
        var json = Gson().toJson(videoMap)
        var requestBody = RequestBody.create(mediaType, json)

        // 调用接口 上传草稿视频
        mPresenter?.modify_video(requestBody)
    }

    /**
     * 草稿视频上传成功
     */
    override fun modify_video_success() {

    }

}
