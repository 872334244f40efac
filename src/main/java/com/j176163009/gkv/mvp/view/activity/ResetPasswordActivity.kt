/*
 * Drives a password screen with two modes, chosen by the "type" intent extra: "forget", where the
 * user types a phone number, and "reset", where the stored phone is shown read-only. In forget
 * mode, asking for an SMS code validates the number and asks the presenter whether the user
 * exists; a captcha flow then runs through GT3GeetestUtils, and its results come back via
 * setGt1Result and setGt2Result. The confirm button is enabled only while all four fields hold
 * text. Submitting sends a JSON body with the code and an MD5 of the new password to the
 * presenter. The captcha helper is created in initView and must exist before any captcha callback,
 * destroy or configuration change.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import com.geetest.sdk.GT3ConfigBean
import com.geetest.sdk.GT3ErrorBean
import com.geetest.sdk.GT3GeetestUtils
import com.geetest.sdk.GT3Listener
import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.extensions.MD5
import com.j176163009.gkv.extensions.getString
import com.j176163009.gkv.extensions.saveValue
import com.j176163009.gkv.extensions.strIsNotEmpty
import com.j176163009.gkv.mvp.contact.ResetPasswordContact
import com.j176163009.gkv.mvp.presenter.ResetPasswordPresenter
import com.j176163009.gkv.mvp.view.update.NetworkUtils
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.CommonUtils
import com.j176163009.gkv.mvp.view.widget.CountdownRedButton

import kotlinx.android.synthetic.main.activity_reset_password.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONObject

/**
 * Acts as its own TextWatcher, so one afterTextChanged handles edits in every input field.
 */
class ResetPasswordActivity : BaseActivity<ResetPasswordPresenter>(), ResetPasswordContact.View, TextWatcher {

    /**
     * Built only in customVerity; setGt1Result and setGt2Result dereference it with !!, so they
     * must not run before that call has happened.
     */
    private var gt3ConfigBean: GT3ConfigBean? = null
    private var gt3GeetestUtils: GT3GeetestUtils? = null

    override fun getLayoutId(): Int{
        return R.layout.activity_reset_password
    }

    override fun initPresenter(): ResetPasswordPresenter {
        return ResetPasswordPresenter(this)
    }

    /**
     * Listeners are attached before the phone field is filled, so filling it in reset mode already
     * re-evaluates whether the confirm button is enabled.
     */
    override fun initView() {
        changeActionBarColor()
        setListener()
        init()
        if (intent.getStringExtra("type") == "reset") {
            phone.setEnabled(false)
            phone.setText(getString("phone"))
        }
        setClick()
    }

    private fun changeActionBarColor() {
        setStatusBarColor(resources.getColor(R.color.white), 0, this, true)
    }


    private fun setListener() {
        phone.addTextChangedListener(this)
        identifying_code.addTextChangedListener(this)
        firstPW.addTextChangedListener(this)
        nowPW.addTextChangedListener(this)
    }

    private fun setClick() {
        toolbar.setNavigationOnClickListener { finish() }
        obtain_code.setOnClickListener {
            val type = intent.getStringExtra("type")
            // The network is checked first, so an offline user sees only the network toast,
            // whatever the mode.
            if (!NetworkUtils.isNetworkConnected(this)) {
                AppUtil.showToast(R.string.network_wrong)
            } else {
                // In forget mode an empty or malformed phone stops here with a toast; otherwise
                // the existence check starts the captcha path. Any other type asks the presenter
                // for an SMS directly, passing the countdown button so the presenter can drive it.
                if (type == "forget") {
                    val strPhone = phone.text.toString().trim()
                    if (TextUtils.isEmpty(strPhone)) {
                        AppUtil.showToast(R.string.phone_not_empty)
                        return@setOnClickListener
                    }

                    if (!CommonUtils.isMobileNO(strPhone)) {
                        AppUtil.showToast(R.string.phone_error)
                        return@setOnClickListener
                    }
                    setIsRegister()
                } else {
                    val map = LinkedHashMap<String, String>()
                    map.put("", "")
                    val reqBody = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
                    mPresenter?.resetSms(reqBody,obtain_code)

                }

            }
        }

        ensure.setOnClickListener {
            val type = intent.getStringExtra("type")
            resetPassword(type)
        }

    }

    /**
     * Sends the raw phone text untrimmed under "mobile", even though the check before this call
     * validated the trimmed text.
     */
    private fun setIsRegister() {
        val map = LinkedHashMap<String, String>()
        map.put("mobile", phone.text.toString())
        val reqBody = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
        mPresenter?.isExistUser(reqBody,phone.text.toString())
    }

    /**
     * View callback that starts the captcha; each call builds a fresh config and restarts the
     * custom flow.
     */
    override fun setCustomVerity() {
        customVerity()
    }

    /**
     * An empty string clears the first-step JSON, so the captcha goes on without it. Otherwise
     * data's "data" field is itself a JSON string; for {"data":"{\"userId\":\"42\"}"} the saved
     * userId is "42", which onDialogResult later sends back.
     */
    override fun setGt1Result(data: String) {
        if (data == "") {
            gt3ConfigBean!!.setApi1Json(null)
            gt3GeetestUtils!!.getGeetest()
        } else {
            val userId = JSONObject(data).getString("data")
            val content =  JSONObject(userId).getString("userId")
            saveValue("userId",content)
            gt3ConfigBean!!.setApi1Json(JSONObject(data))
            gt3GeetestUtils!!.getGeetest()
        }
    }

    /**
     * Only the exact string "success" starts the countdown and shows the success dialog; an empty
     * result, any other text, or an exception while showing the dialog all end in the failed
     * dialog.
     */
    override fun setGt2Result(result: String,obtainCode: CountdownRedButton) {
        if (!TextUtils.isEmpty(result)) {
            try {
                if ("success" ==  result) {
                    obtainCode.start()
                    gt3GeetestUtils!!.showSuccessDialog()
                } else {
                    gt3GeetestUtils!!.showFailedDialog()
                }
            } catch (exception: Exception) {
                gt3GeetestUtils!!.showFailedDialog()
                exception.printStackTrace()
            }

        } else {
            gt3GeetestUtils!!.showFailedDialog()
        }
    }

    /**
     * Runs after every edit to any of the four fields, so the button tracks all of them at once
     * through strIsNotEmpty.
     */
    override fun afterTextChanged(s: Editable?) {
        ensure.setEnabled(strIsNotEmpty(phone.text.toString(), identifying_code.text.toString(), firstPW.text.toString(), nowPW.text.toString()))
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }


    private fun canRegister() {
        val strPhone = phone.text.toString().trim()
        if (TextUtils.isEmpty(strPhone)) {
            AppUtil.showToast(R.string.phone_not_empty)
            return
        }

        if (!CommonUtils.isMobileNO(strPhone)) {
            AppUtil.showToast(R.string.phone_error)
            return
        }

        if (!NetworkUtils.isNetworkConnected(this)) {
            AppUtil.showToast(R.string.network_wrong)
            return
        }
    }


    /**
     * Mismatch is checked before length, so differing passwords always get the psd_different
     * toast. The length bounds are inclusive: "abcdef" (6) and a 12-character password pass, while
     * "abc12" (5) gets psd_length.
     */
    private fun resetPassword(type: String) {
        val map = LinkedHashMap<String, String>()
        val phoneNum = phone.text.toString()
        val identifyingCode = identifying_code.text.toString()
        val firstPW = this.firstPW.text.toString()
        val nowPW = this.nowPW.text.toString()
        if (nowPW == firstPW) {
            if (nowPW.length >= 6 && nowPW.length <= 12) {
                map.put("code", identifyingCode)
                // Only the hash goes into the body; the plain password is passed separately to the
                // presenter call below.
                map.put("password", nowPW.MD5())
                // Reset mode leaves the mobile out, sending just the code and password.
                if (type == "forget") {
                    map.put("mobile", phoneNum)
                }

                val reqBody = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
                if (type == "forget") {
                    mPresenter?.forgetPassword(reqBody, nowPW)
                } else {
                    mPresenter?.resetPassword(reqBody, nowPW)
                }
            } else AppUtil.showToast(R.string.psd_length)
        } else AppUtil.showToast(R.string.psd_different)
    }

    private fun init() {
        gt3GeetestUtils = GT3GeetestUtils(this)
    }

    /**
     * Builds the configuration whose listener links the dialog to the presenter: a button click
     * requests first-step data via getCode1, and the dialog result is forwarded to gt2.
     */
    private fun customVerity() {
        gt3ConfigBean = GT3ConfigBean().apply {
            setPattern(1)
            // The dialog cannot be dismissed by tapping outside it.
            setCanceledOnTouchOutside(false)
            setLang(null)
            setTimeout(10000)
            setWebviewTimeout(10000)
            setListener(object : GT3Listener() {
                override fun onButtonClick() {
                    getCode1()
                }

                override fun onDialogReady(duration: String?) {

                }

                override fun onClosed(num: Int) {

                }

                // Reads the three geetest_* fields from the dialog's JSON result; a missing field
                // makes get throw. The captcha values are nested under "captcha" as a JSON string,
                // beside the mobile, rather than as a nested object.
                override fun onDialogResult(result: String?) {
                    val geetestJson = JSONObject(result)
                    val map = LinkedHashMap<String, String>()
                    val validateMap = LinkedHashMap<String, String>()
                    validateMap.put("challenge",geetestJson.get("geetest_challenge").toString())
                    validateMap.put("secCode",geetestJson.get("geetest_seccode").toString())
                    validateMap.put("validate",geetestJson.get("geetest_validate").toString())
                    validateMap.put("clientType","native")
                    // Uses the userId saved by setGt1Result, so it reflects the most recent
                    // non-empty first-step response.
                    validateMap.put("userId",this@ResetPasswordActivity.getString("userId"))
                    map.put("captcha", Gson().toJson(validateMap))
                    map.put("mobile", phone.text.toString())
                    val reqBody = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
                    mPresenter?.gt2(reqBody,obtain_code)
                }

                override fun onStatistics(result: String) {

                }

                override fun onApi1Result(result: String?) {

                }

                override fun onApi2Result(result: String?) {

                }

                override fun onSuccess(result: String) {

                }

                override fun onFailed(errorBean: GT3ErrorBean) {
                }

            })
        }
        // init must come before startCustomFlow so that the flow uses this configuration.
        gt3GeetestUtils!!.init(gt3ConfigBean)

        gt3GeetestUtils!!.startCustomFlow()
    }

    /**
     * Requests the first captcha step with only clientType "native"; the answer arrives through
     * setGt1Result.
     */
    private fun getCode1(){
        val map = LinkedHashMap<String, String>()
        map.put("clientType", "native")
        mPresenter?.gt1(map)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases the helper created in init, so it relies on initView having run.
        gt3GeetestUtils!!.destory()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Lets the helper adapt its dialog layout to the new configuration.
        gt3GeetestUtils!!.changeDialogLayout()
    }


}
