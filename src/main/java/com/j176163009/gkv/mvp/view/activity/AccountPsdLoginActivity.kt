/*
 * Runs the phone-number and password login screen. A shared TextWatcher enables the login button
 * only while both fields are non-empty. Tapping login checks, in order, the phone format, a
 * password of 6 to 12 characters, connectivity and the push client ID. It then posts a JSON body
 * with the MD5-hashed password through the presenter. With no client ID it asks for permissions
 * and starts the push SDK instead of logging in. The activity registers itself with
 * ListenerManager in initView and unregisters in onDestroy.
 */
package com.j176163009.gkv.mvp.view.activity

import android.Manifest
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.google.gson.Gson
import com.igexin.sdk.PushManager
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.extensions.MD5
import com.j176163009.gkv.extensions.strIsNotEmpty
import com.j176163009.gkv.mvp.contact.PhonePsdLoginContact
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.presenter.ListenerManager
import com.j176163009.gkv.mvp.presenter.PhonePsdLoginPresenter
import com.j176163009.gkv.mvp.view.update.NetworkUtils
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.CommonUtils
import com.j176163009.gkv.mvp.view.widget.DrawableUtil
import com.j176163009.gkv.mvp.view.widget.getTrimAll
import com.j176163009.gkv.receiver.DemoIntentService
import com.j176163009.gkv.receiver.DemoPushService
import com.yanzhenjie.permission.AndPermission

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.jetbrains.anko.startActivity

class AccountPsdLoginActivity : BaseActivity<PhonePsdLoginPresenter>(), PhonePsdLoginContact.View, TextWatcher, IListener {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {


    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {


    }

    /**
     * Runs after every edit of either field. strIsNotEmpty gets the raw text, while the click
     * handler trims with getTrimAll and validates again, so an enabled button does not guarantee a
     * request is sent.
     */
    override fun afterTextChanged(s: Editable?) {

        findViewById<Button>(R.id.login)
                .isEnabled = strIsNotEmpty(findViewById<EditText>(R.id.phone)
                .text.toString(), findViewById<EditText>(R.id.userPW)
                .text.toString())
    }

    override fun getLayoutId(): Int {

        return R.layout.activity_account_psd_login
    }

    override fun initPresenter(): PhonePsdLoginPresenter = PhonePsdLoginPresenter(this)
    /**
     * Every step looks views up by id, so this must run after super.onCreate has set the layout,
     * as onCreate does.
     */
    override fun initView() {

        setPsdVisible()
        setListener()
        setClick()
    }

    private fun setListener() {

        // Both fields share this watcher, so typing in either one refreshes the button state.
        findViewById<EditText>(R.id.phone).addTextChangedListener(this)
        findViewById<EditText>(R.id.userPW).addTextChangedListener(this)
        //注册监听
        ListenerManager.getInstance().registerListtener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        changeActionBarColor()
        initView()
    }

    private fun setClick() {

        findViewById<TextView>(R.id.agreement).setOnClickListener {
            startActivity<UserSecretActivity>()
        }
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        // Only the phone field is cleared; the resulting afterTextChanged then disables the login
        // button.
        findViewById<LinearLayout>(R.id.clear).setOnClickListener {
            findViewById<EditText>(R.id.phone).setText("")
        }

        findViewById<Button>(R.id.login).setOnClickListener {

            val phone = getTrimAll(findViewById<EditText>(R.id.phone).text.toString())
            val psd = getTrimAll(findViewById<EditText>(R.id.userPW).text.toString())
            // Only the first failing check shows its toast. For example, a 5-character password
            // shows psd_length, and so does a 13-character one. An empty client ID skips the login
            // entirely and the user has to tap again.
            if (!CommonUtils.isMobileNO(phone)) AppUtil.showToast(R.string.phone_error)
            else if (psd.length < 6 || psd.length > 12) AppUtil.showToast(R.string.psd_length)
            else if (!NetworkUtils.isNetworkConnected(this)) AppUtil.showToast(R.string.network_wrong)
            else if (!strIsNotEmpty(getCid())) initPermission()
            else {

                // LinkedHashMap keeps insertion order, so the JSON keys come out as password,
                // mobile, gxClientId.
                val map = LinkedHashMap<String, String>()
                map["password"] = psd.MD5()
                map["mobile"] = phone
                map["gxClientId"] = getCid()
                // Gson turns the map into a flat JSON object, sent with a JSON media type.
                val route = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))

                // The presenter receives the hashed password, not the typed one.
                mPresenter?.loginPwd(route, phone, psd.MD5())

            }
        }

        // Unlike register and forgot password, this finishes the current screen, so back does not
        // return here.
        findViewById<TextView>(R.id.phoneVerCodeLogin).setOnClickListener {
            startActivity<VerificationCodePhoneActivity>()
            finish()
        }
        findViewById<TextView>(R.id.register).setOnClickListener {

            startActivity<VerCodeRegisterActivity>()
        }
        findViewById<TextView>(R.id.forgot_password).setOnClickListener {
            startActivity<ResetPasswordActivity>("type" to "forget")
        }
    }

    private fun changeActionBarColor() {

        setStatusBarColor(resources.getColor(R.color.white), 0, this, true)

    }

    private fun setPsdVisible() {
        DrawableUtil(findViewById<EditText>(R.id.userPW), object : DrawableUtil.OnDrawableListener {
            override fun onLeft(v: View, left: Drawable) {
            }

            // If inputType is exactly the bare password variation, it becomes variation OR
            // TYPE_CLASS_TEXT and the invisible icon is shown. Any other value is reset to the
            // bare variation with the visible icon.
            override fun onRight(v: View, right: Drawable) {
                if ((findViewById<EditText>(R.id.userPW)).inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD) {

                    (findViewById<EditText>(R.id.userPW)).inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or
                            InputType.TYPE_CLASS_TEXT

                    setRightDrawable(resources.getDrawable(R.drawable.icon_invisible))
                } else {
                    (findViewById<EditText>(R.id.userPW)).inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD

                    setRightDrawable(resources.getDrawable(R.drawable.icon_visible))

                }
                // Moves the cursor to the end of the text after the inputType change.
                findViewById<EditText>(R.id.userPW)
                        .setSelection(findViewById<EditText>(R.id.userPW)
                                .text.length)
            }
        })
    }

    private fun setRightDrawable(rightDrawable: Drawable) {
        // setCompoundDrawables draws nothing unless bounds are set, so the minimum size is used.
        // The left, top and bottom drawables are cleared.
        rightDrawable.setBounds(0, 0, rightDrawable.minimumWidth, rightDrawable.minimumHeight)
        findViewById<EditText>(R.id.userPW).setCompoundDrawables(null, null, rightDrawable, null)
    }


    private fun getCid(): String {
        // A null client ID, as before the push SDK has registered, becomes "" so the login check
        // routes to initPermission.
        return PushManager.getInstance().getClientid(this) ?: ""
    }

    /**
     * Both callbacks initialize the push SDK and register DemoIntentService, so a client ID can
     * appear whether or not permissions are granted. Denial also opens this app's system settings
     * page in a new task and shows a toast.
     */
    private fun initPermission(): Boolean {

        var isPermission = false
        AndPermission.with(this@AccountPsdLoginActivity).permission(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).onGranted {

            PushManager.getInstance().initialize(this@AccountPsdLoginActivity, userPushService)
            PushManager.getInstance().registerPushIntentService(this@AccountPsdLoginActivity, DemoIntentService::class.java)

            isPermission = true
        }.onDenied {
            PushManager.getInstance().initialize(this@AccountPsdLoginActivity, userPushService)
            PushManager.getInstance().registerPushIntentService(this, DemoIntentService::class.java)
            isPermission = false
            val packageURI = Uri.parse("package:$packageName")
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AccountPsdLoginActivity@ this.startActivity(intent)
            AppUtil.showToast("没有权限无法登陆哦")
        }.start()

        return isPermission
    }

    /**
     * This is a property set at construction, so it is already assigned when the permission
     * callbacks run, even though it is declared below them.
     */
    private val userPushService = DemoPushService::class.java
    override fun notifyAllActivity(str: String) {

    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with the registration in setListener.
        ListenerManager.getInstance().unRegisterListener(this)
    }
}
