/*
 * Runs the SMS-code login screen for the phone number passed in the intent. It asks for a code at
 * startup, makes the user pass a Geetest captcha before asking again, and logs in with the
 * six-digit code. The captcha takes two rounds through the presenter: gt1 returns challenge data
 * that setGt1Result feeds to the Geetest dialog, and the dialog result is posted with the phone
 * through gt2, whose reply reaches setGt2Result and starts the countdown. gt3GeetestUtils is
 * created in initView, but gt3ConfigBean exists only after the obtain-code button is first
 * pressed, so the gt1 callback relies on that order. Login also needs a push client id and asks
 * for permissions while it is empty.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils

import com.geetest.sdk.GT3ConfigBean
import com.geetest.sdk.GT3ErrorBean
import com.geetest.sdk.GT3GeetestUtils
import com.geetest.sdk.GT3Listener
import com.github.cirno_poi.verifyedittextlibrary.VerifyEditText
import com.google.gson.Gson
import com.igexin.sdk.PushManager
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.extensions.getString
import com.j176163009.gkv.extensions.saveValue
import com.j176163009.gkv.extensions.strIsNotEmpty
import com.j176163009.gkv.mvp.contact.InputVerCodeContact
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.presenter.InputVerCodePresenter
import com.j176163009.gkv.mvp.presenter.ListenerManager
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.CountdownButton
import com.j176163009.gkv.receiver.DemoIntentService
import com.j176163009.gkv.receiver.DemoPushService
import com.yanzhenjie.permission.AndPermission

import kotlinx.android.synthetic.main.activity_input_ver_code.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.jetbrains.anko.startActivity
import org.json.JSONObject

/**
 * Serves as the presenter's view and as the listener told when the code boxes change. It is also a
 * ListenerManager listener, registered in setListener and removed in onDestroy.
 */
class VerCodeLoginActivity : BaseActivity<InputVerCodePresenter>(), InputVerCodeContact.View, VerifyEditText.inputCompleteListener, IListener {

    /**
     * Built anew on each obtain-code press in customVerity and null before that, so the !! uses in
     * setGt1Result assume the captcha flow has already started.
     */
    private var gt3ConfigBean: GT3ConfigBean?= null
    /**
     * Created in init during initView and released in onDestroy; every captcha dialog call goes
     * through it.
     */
    private var gt3GeetestUtils: GT3GeetestUtils?= null

    override fun setLoginErr(errorMsg: String) {
        // Marks every code box as in error; errorMsg itself is not shown.
        findViewById<VerifyEditText>(R.id.verifyEditText).setAllErrorLight(true)

    }

    override fun setGt1Result(data: String) {
        // An empty reply still opens the captcha, but with no API1 data set on the config.
        if ("" == data) {
            gt3ConfigBean!!.api1Json = null
            gt3GeetestUtils!!.getGeetest()
        } else {

            // The reply's data field must itself parse as JSON holding userId, e.g.
            // {"data":{"userId":"7"}} saves "7", which onDialogResult later reads back into the
            // captcha payload.
            val dataJson = JSONObject(data).getString("data")
            val userId = JSONObject(dataJson).getString("userId")
            this.saveValue("userId",userId)
            // The whole reply, not only its data field, is handed to the SDK as the API1 result.
            gt3ConfigBean!!.api1Json = JSONObject(data)
            gt3GeetestUtils!!.getGeetest()
        }

    }

    override fun setGt2Result(result: String, obtainCode: CountdownButton) {
        // Only the exact text success starts the resend countdown; empty text, any other text, or
        // an exception from the dialog calls shows the failure dialog.
        if (!TextUtils.isEmpty(result)) {
            try {
                if ("success" == result) {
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

    override fun initPresenter(): InputVerCodePresenter? {
        return InputVerCodePresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_input_ver_code
    }

    override fun initView() {
        init()
        setListener()
        setClick()
    }


    /**
     * This registration is paired with unRegisterListener in onDestroy.
     */
    private fun setListener() {
        ListenerManager.getInstance().registerListtener(this)
        verifyEditText.setInputCompleteListener(this)
    }

    private fun setClick() {
        // Sends the first code request as soon as the screen opens, with only the mobile and no
        // captcha.
        getSmsCode()
        agreement.setOnClickListener {
            startActivity<UserSecretActivity>()
        }
        toolbar.setNavigationOnClickListener {
            finish()
        }
        obtain_code.setOnClickListener {
            customVerity()
        }

        ensure.setOnClickListener {
            // Without a push client id the login is not sent; permissions are requested instead,
            // and push is initialized whether they are granted or denied, so a later tap can find
            // an id.
            val clientCid = getCid()
            if (!strIsNotEmpty(clientCid)) {
                initPermission()
                return@setOnClickListener
            } else {
                // Only a full six-character code is sent, as JSON with verifyCode, mobile and
                // gxClientId.
                if (verifyEditText.getContent().length == 6) {
                    val map = mutableMapOf<String, String>()
                    map.put("verifyCode", verifyEditText.getContent())
                    map.put("mobile", intent.getStringExtra("phone"))
                    map.put("gxClientId", getCid())
                    val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(),
                            Gson().toJson(map))

                    mPresenter?.login(body, intent.getStringExtra("phone"))
                } else {
                    AppUtil.showToast("请输入验证码")
                }
            }
        }
    }

    /**
     * Requests phone-state and storage permissions; on denial it also opens this app's system
     * settings page and shows a toast.
     */
    private fun initPermission(): Boolean {
        var isPermission = false
        AndPermission.with(this)
                .permission(
                        "android.permission.READ_PHONE_STATE", // 读取电话设备信息
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                )
                .onGranted {
                    PushManager.getInstance().initialize(this, userPushService);
                    PushManager.getInstance().registerPushIntentService(this, DemoIntentService::class.java);
                    isPermission = true
                }
                .onDenied {
                    PushManager.getInstance().initialize(this, userPushService);
                    PushManager.getInstance().registerPushIntentService(this, DemoIntentService::class.java);
                    isPermission = false
                    val uri = Uri.parse("package:$packageName")
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    this.startActivity(intent)

                    AppUtil.showToast("没有权限无法登陆哦")
                }
                .start()
        return isPermission
    }
    private val userPushService = DemoPushService::class.java

    private fun getSmsCode() {
        val map = mutableMapOf<String, String>()
        // The phone extra must be present, because the !! throws if the intent lacks it.
        map.put("mobile", intent.getStringExtra("phone")!!)
        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(),
                Gson().toJson(map))

        mPresenter?.gt2(body, obtain_code)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_ver_code)
        changeActionBarColor()
        initView()
    }

    private fun changeActionBarColor() {
        setStatusBarColor(resources.getColor(R.color.white), 0, this, true)
    }

    private fun init() {
        gt3GeetestUtils = GT3GeetestUtils(this)
    }

    //进入验证页面
    private fun customVerity() {
        // 配置bean文件
        gt3ConfigBean = GT3ConfigBean()
        // 设置验证模式
        gt3ConfigBean!!.pattern = 1
        // 设置点击灰色区域是否消失
        gt3ConfigBean!!.isCanceledOnTouchOutside = false
        // 设置语言
        gt3ConfigBean!!.lang = null
        // 设置加载webview超时时间，单位毫秒
        gt3ConfigBean!!.timeout = 10000
        // 设置webview请求超时(用户点选或滑动完成，前端请求后端接口)，单位毫秒
        gt3ConfigBean!!.webviewTimeout = 10000

        // Only onDialogResult and onButtonClick act; the other callbacks are left empty.
        gt3ConfigBean!!.setListener(object : GT3Listener() {
            override fun onDialogResult(result: String?) {
                // The result must hold geetest_challenge, geetest_seccode and geetest_validate,
                // else get throws. They go into the captcha payload along with the userId saved in
                // setGt1Result.
                val obj = JSONObject(result)
                val map = mutableMapOf<String, String>()
                val map2 = mutableMapOf<String, String>()
                map2.put("challenge", obj.get("geetest_challenge").toString())
                map2.put("secCode", obj.get("geetest_seccode").toString())
                map2.put("validate", obj.get("geetest_validate").toString())
                map2.put("clientType", "native")
                map2.put("userId", this@VerCodeLoginActivity.getString("userId"))
                val gt3 = Gson().toJson(map2)
                // captcha is stored as a JSON string inside the outer body, so the inner map is
                // serialized once on its own and again within the body.
                map.put("captcha", gt3)
                map.put("mobile", intent.getStringExtra("phone"))

                val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
                // Calls gt2 again, now with the captcha, so its reply lands in setGt2Result.
                mPresenter?.gt2(body, obtain_code)
            }

            override fun onStatistics(result: String) {
            }

            override fun onClosed(num: Int) {
            }

            override fun onButtonClick() {
                // Pressing the captcha button fetches the first-round challenge, whose reply comes
                // back through setGt1Result.
                getCode1()
            }

            override fun onSuccess(result: String) {
            }

            override fun onDialogReady(duration: String?) {
            }

            override fun onFailed(errorBean: GT3ErrorBean) {
            }

            override fun onApi1Result(result: String?) {
            }

            override fun onApi2Result(result: String?) {
            }
        })
        // init must receive the fully configured bean before startCustomFlow opens the dialog.
        gt3GeetestUtils!!.init(gt3ConfigBean)
        gt3GeetestUtils!!.startCustomFlow()
    }

    private fun getCode1() {
        val map = mutableMapOf<String, String>()
        map.put("clientType", "native")
        mPresenter?.gt1(map)
    }

    override fun onDestroy() {
        super.onDestroy()
        // gt3GeetestUtils is non-null here because initView ran during onCreate.
        gt3GeetestUtils!!.destory()
        ListenerManager.getInstance().unRegisterListener(this)
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Lets the captcha dialog lay itself out again after rotation or another configuration
        // change.
        gt3GeetestUtils!!.changeDialogLayout()
    }

    private fun getCid():String {
        // An absent id becomes the empty string, which the ensure click treats as missing.
        return PushManager.getInstance().getClientid(this)?:""
    }

    override fun notifyAllActivity(str: String) {

    }

    override fun inputComplete(et: VerifyEditText?, content: String) {
        // Enables ensure only at exactly six characters, matching the length check in the click
        // handler.
        ensure.isEnabled = et!!.getContent().length==6
    }

}
