/*
 * Runs a registration screen where the user verifies an SMS code for a phone number passed in the
 * "phone" intent extra, with a GT3GeetestUtils captcha in front of the code request. Startup goes
 * onCreate → initView. initView creates the captcha helper, styles the status bar, registers
 * listeners and wires the clicks, and the click setup also sends one gt2 request that carries only
 * the mobile number. Tapping obtain_code builds a new config and starts the custom flow. The
 * captcha button triggers gt1, whose result in setGt1Result saves userId and continues the flow.
 * The dialog result then goes back through gt2 with captcha fields, and setGt2Result starts the
 * countdown on "success". The ensure button checks the code, the network and the push client id
 * before posting the registration body.
 */
package com.j176163009.gkv.mvp.view.activity

import android.Manifest
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import com.geetest.sdk.GT3ConfigBean
import com.geetest.sdk.GT3ErrorBean
import com.geetest.sdk.GT3GeetestUtils
import com.geetest.sdk.GT3Listener
import com.google.gson.Gson
import com.igexin.sdk.PushManager
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.extensions.getString
import com.j176163009.gkv.extensions.saveValue
import com.j176163009.gkv.extensions.strIsNotEmpty
import com.j176163009.gkv.mvp.contact.RegisterContact
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.presenter.ListenerManager
import com.j176163009.gkv.mvp.presenter.RegisterPresenter
import com.j176163009.gkv.mvp.view.update.NetworkUtils
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.CountdownRedButton
import com.j176163009.gkv.receiver.DemoIntentService
import com.j176163009.gkv.receiver.DemoPushService
import com.yanzhenjie.permission.AndPermission

import kotlinx.android.synthetic.main.activity_register.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.jetbrains.anko.startActivity
import org.json.JSONObject

/**
 * Implements TextWatcher to enable the ensure button as the code is typed, and IListener so that
 * ListenerManager can reach it between setListener and onDestroy.
 */
class RegisterActivity : BaseActivity<RegisterPresenter>(), RegisterContact.View,
        TextWatcher, IListener {
    override fun getLayoutId(): Int = R.layout.activity_register

    /**
     * Null until customVerity runs, and replaced with a new instance on every tap of obtain_code.
     * setGt1Result dereferences it with !!, so a gt1 result must only arrive after such a tap.
     */
    private var gt3ConfigBean: GT3ConfigBean? = null
    /**
     * Created in init() during initView. onDestroy and onConfigurationChanged dereference it with
     * !!, so they rely on initView having run.
     */
    private var gt3GeetestUtils: GT3GeetestUtils? = null

    /**
     * Service class handed to PushManager.initialize whether the permissions are granted or
     * denied.
     */
    private val userPushService = DemoPushService::class.java
    /**
     * 获取 极验 所需要的 Key
     */
    override fun setGt1Result(data: String) {
        // An empty response clears api1Json instead of parsing it, and the flow still continues
        // through getGeetest below.
        if (data == "") {
            gt3ConfigBean!!.api1Json = null
        } else {

            // The userId sits one level down. The outer JSON's "data" value is parsed a second
            // time, e.g. {"data":{"userId":"7"}} gives "7", because getString returns a nested
            // object in string form.
            val JsonData = JSONObject(data).getString("data")

            val userId = JSONObject(JsonData).getString("userId")

            // Saved so that onDialogResult can read it back with getString("userId") when it
            // builds the captcha map.
            saveValue("userId", userId)
            // The whole outer response, not just its "data" part, becomes api1Json.
            gt3ConfigBean!!.api1Json = JSONObject(data)
        }
        gt3GeetestUtils!!.getGeetest()
    }

    /**
     * 验证码请求发送结果 回调
     */
    override fun setGt2Result(result: String, obtainCode: CountdownRedButton) {
        // Only the exact string "success" starts the countdown. An empty string, any other value,
        // or an exception thrown while starting both lead to the failed dialog.
        if (!TextUtils.isEmpty(result)) {

            try {
                if ("success" == result) {
                    // The countdown starts before the success dialog, so if start() throws, the
                    // catch shows the failed dialog instead.
                    obtainCode.start()
                    gt3GeetestUtils!!.showSuccessDialog()
                } else {
                    gt3GeetestUtils!!.showFailedDialog()
                }
            } catch (e: Exception) {
                gt3GeetestUtils!!.showFailedDialog()
                e.printStackTrace()
            }

        } else {
            gt3GeetestUtils!!.showFailedDialog()
        }
    }


    override fun initPresenter(): RegisterPresenter = RegisterPresenter(this)

    /**
     * init() must come first so gt3GeetestUtils exists before any click handler or lifecycle
     * callback uses it.
     */
    override fun initView() {
        init()
        changeActionBarColor()
        setListener()
        setClick()
    }

    private fun changeActionBarColor() {
        this.setStatusBarColor(resources.getColor(R.color.white), 0, this, true)
    }


    private fun setListener() {
        // Paired with unRegisterListener in onDestroy.
        ListenerManager.getInstance().registerListtener(this)
        identifying_code.addTextChangedListener(this)
    }

    /**
     * 设置点击事件
     */
    private fun setClick() {
        // Runs during setup rather than on a click, so a gt2 request with only the mobile number
        // goes out as soon as the screen opens.
        getSmsCode()

        toolbar
                .setNavigationOnClickListener {
                    finish()
                }

        obtain_code
                .setOnClickListener {
                    // Each tap builds a new config and restarts the captcha flow from the start.
                    customVerity()
                }

        agreement.setOnClickListener {
            startActivity<UserSecretActivity>()
        }
        ensure
                .setOnClickListener {
                    canRegister()
                }
    }

    /**
     * 获取验证码
     */
    private fun getSmsCode() {
        val map = mutableMapOf<String, String>()
        // The "phone" extra is required here, and !! throws if the starting intent lacks it.
        val phone = intent.getStringExtra("phone")!!
        map["mobile"] = phone
        // The body is the map serialized as JSON, e.g. {"mobile":"123"}.
        val bodyParam = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
        mPresenter?.gt2(bodyParam, obtain_code)

    }

    /**
     * 验证以上条件之后开启注册
     */
    private fun canRegister() {
        // Checks run in order (empty code, no network, no push client id), and the first failure
        // shows its message or action and stops.
        val verifyCode = identifying_code.text.toString()
        val inviteCodeText = inviteCode.text.toString()
        if (TextUtils.isEmpty(verifyCode)) {
            AppUtil.showToast(R.string.iden_code_not_empty)
            return
        }
        if (!NetworkUtils.isNetworkConnected(this)) {
            AppUtil.showToast(R.string.network_wrong)
            return
        }
        // An empty client id means the push client is not ready yet. The method then requests
        // permissions and initializes push, and the user has to tap ensure again to register.
        if (!strIsNotEmpty(cid)) {
            initPermission()
            return
        }
        val map = mutableMapOf<String, String>()
        val phone = intent.getStringExtra("phone")
        map["mobile"] = phone
        map["verifyCode"] = verifyCode
        map["gxClientId"] = cid
        map["inviteCode"] = inviteCodeText
        // The password is always sent as an empty string from this screen.
        map["password"] = ""

        val bodyParam = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
        // The phone number is passed to the presenter alongside the body as well as inside it.
        mPresenter?.regiter(bodyParam, intent.getStringExtra("phone"))
    }

    /**
     * 获取CID
     */
    private val cid: String
        get() {
            // A null client id is mapped to "" so that the strIsNotEmpty check in canRegister
            // treats it as missing.
            val cid = PushManager.getInstance().getClientid(this)
            return cid ?: ""
        }

    /**
     * 初始化权限
     */
    private fun initPermission(): Boolean {
        var isPermission = false
        AndPermission.with(this)
                .permission(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted {
                    // Both outcomes initialize push and register DemoIntentService. Only a denial
                    // also opens the settings page and shows the toast.
                    PushManager.getInstance().initialize(this@RegisterActivity, userPushService)
                    PushManager.getInstance().registerPushIntentService(this@RegisterActivity, DemoIntentService::class.java)
                    isPermission = true
                }.onDenied {
                    PushManager.getInstance().initialize(this@RegisterActivity, userPushService)
                    PushManager.getInstance().registerPushIntentService(this@RegisterActivity, DemoIntentService::class.java)
                    isPermission = false
                    // Opens this app's detail page in system settings, where the denied
                    // permissions can be granted by hand.
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + packageName))
                    intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                    AppUtil.showToast("没有权限无法注册哦")
                }.start()
        return isPermission
    }

    override fun notifyAllActivity(message: String?) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * The ensure button stays enabled only while the code field is non-empty. The watcher is
     * attached in setListener.
     */
    override fun afterTextChanged(s: Editable?) {
        ensure.isEnabled = strIsNotEmpty(identifying_code.text.toString())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        // The view setup runs here, after the layout is set.
        initView()
    }

    /**
     * 初始化方法
     */
    private fun init() {
        //进行验证的工具类，需要传一个Activity对象
        gt3GeetestUtils = GT3GeetestUtils(this)
    }

    /**
     * 自定义验证流程
     */
    private fun customVerity() {
        // A new config on every call, so listener and settings from an earlier tap are not reused.
        gt3ConfigBean = GT3ConfigBean()
        //设置验证模式，1：bind，2：unbind
        gt3ConfigBean!!.pattern = 1
        //设置点击灰色区域是否消失
        gt3ConfigBean!!.isCanceledOnTouchOutside = false
        //设置语言，如果为null则使用系统默认语言
        gt3ConfigBean!!.lang = null
        //设置加载webview超时时间，单位毫秒
        gt3ConfigBean!!.timeout = 10000
        //设置webview请求超时
        gt3ConfigBean!!.webviewTimeout = 10000
        //设置gt3ConfigBean的监听结果回调接口，可获取图形验证中的各类数据
        gt3ConfigBean!!.listener = object : GT3Listener() {
            /**
             * api1结果回调
             * @param result    返回格式为json
             */
            override fun onApi1Result(result: String?) {

            }

            /**
             * 请求api2结果回调
             * @param result    返回格式为json
             *                  正常时格式如下：
             *                  {
             *                      "success":",       // int, 表明本次验证是否成功，1为成功，0位失败
             *                      "gt":"",           // string, 当前验证的gt
             *                      "challenge":"",    // string, 表面本次验证的challenge，如果没有使用自定义的challenge，会使用gt3的服务器生成的challenge
             *                      "new_captcha":"",  // int, 表明是否使用的新的验证方式
             *                      "validate":"",     // string, 二次验证需要的字段
             *                      "seccode":"",      // string, 二次验证需要的字段
             *                      "gct_path":""      // string, 验证需要的js地址
             *                  }
             *                  失败时格式如下：
             *                  {
             *                      "status":"",       // string, 错误状态码
             *                      "msg":""           // string, 错误描述
             *                  }
             */
            override fun onApi2Result(result: String?) {

            }

            /**
             * 请求api2结果直接调用dialogresult
             * @param result    返回格式为json
             *                  正常时格式如下：
             *                  {
             *                      "geetest_challenge":"",   // string, 二次验证表面参数
             *                      "geetest_seccode":"",     // string, 二次验证统计参数
             *                      "geetest_validate":"",    // string, 二次验证结果
             *                      "status":""               // string, 错误状态码，如果goto没有值则不存在
             *                      "msg":""                  // string, 错误描述信息，如果msg没有值则不存在
             *                  }
             */
            override fun onDialogResult(result: String?) {
                // Reads the three geetest_ fields named in the comment above. org.json's get
                // throws if a key is absent.
                val resultJson = JSONObject(result)
                val map = mutableMapOf<String, String>()
                val map2 = mutableMapOf<String, String?>()
                map2["challenge"] = resultJson["geetest_challenge"].toString()
                map2["secCode"] = resultJson["geetest_seccode"].toString()
                map2["validate"] = resultJson["geetest_validate"].toString()
                map2["clientType"] = "native"
                // The userId saved by setGt1Result from the API1 response.
                map2["userId"] = getString("userId")

                val mapJson = Gson().toJson(map2)
                // Captcha data is stored as a JSON string, so the final body nests it escaped,
                // e.g. {"captcha":"{\"challenge\":...}","mobile":"123"}.
                map["captcha"] = mapJson
                val phone = intent.getStringExtra("phone")
                map["mobile"] = phone

                val bodyParam = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
                // Same gt2 path as getSmsCode, now with captcha fields; the outcome returns
                // through setGt2Result.
                mPresenter?.gt2(bodyParam, obtain_code)
            }

            /**
             * 点击按钮，可以通过此回调检查使用Api设置的语言是否生效
             */
            override fun onButtonClick() {
                // Starts the API1 request. Its answer arrives in setGt1Result, which calls
                // getGeetest to carry the flow on.
                getCode1()
            }

            /**
             * dialog ready 回调，此接口暂时已替换为onStatistics()
             */
            override fun onDialogReady(duration: String?) {}

            /**
             * 用于数据统计，点击G-watch面板关闭按钮回调接口
             * @param num   在点选或者滑动的时候，关闭的时机，count为0、1、2 三种状态。
             */
            override fun onClosed(num: Int) {}

            /**
             * 统计接口，此接口替换onDialogReady()，返回统计信息，
             * @param mapResult   返回json串，字段：
             *               {
             *                   "geetest_error_code":"",     // string, 错误状态码
             *                   "geetest_error_message":""   // string, 错误描述信息
             *					 "geetest_statistics" : ""    //statistics json转换而来
             *               }
             */
            override fun onStatistics(mapResult: String) {

            }

            /**
             * 验证码判定成功
             * @param result
             * {
             *     "geetest_challenge" : "",        string, 二次验证表面参数
             *     "geetest_seccode" : "",      string, 二次验证统计参数
             *     "geetest_validate" : ""      string, 二次验证结果
             * }
             */
            override fun onSuccess(result: String) {

            }

            /**
             * 验证码判定失败
             * @param errorBean   errorBean对象包含如下参数
             *              int     errorCode
             *                      error code, 错误代码
             *              String  errorDesc
             *                      error description, 错误描述
             *              int     netCode
             *                      network code, 当前网络状态, 在线返回对应的http状态(如404), 离线返回-1
             */
            override fun onFailed(errorBean: GT3ErrorBean) {

            }

        }

        //使用上面的设置初始化验证管理器
        gt3GeetestUtils!!.init(gt3ConfigBean)

        //开始自定义流程
        gt3GeetestUtils!!.startCustomFlow()
    }

    /**
     * 请求极验 API1 参数
     */
    private fun getCode1() {
        val map = mutableMapOf<String, String>()

        // clientType is the only field sent in the gt1 request.
        map["clientType"] = "native"
        mPresenter?.gt1(map)
    }

    override fun onDestroy() {
        super.onDestroy()

        //如果在使用过程中关闭验证码界面，需要执行取消动作，释放请求和相关资源
        gt3GeetestUtils!!.destory()
        // Undoes the registration made in setListener, so ListenerManager no longer holds this
        // activity.
        ListenerManager.getInstance().unRegisterListener(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //需要转动屏幕后验证界面铺满全屏，可以手动执行验证框的动态适配
        gt3GeetestUtils!!.changeDialogLayout()
    }
}
