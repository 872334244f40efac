package com.j176163009.gkv.mvp.view.activity

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.extensions.MD5
import com.j176163009.gkv.extensions.getBoolen
import com.j176163009.gkv.extensions.getString
import com.j176163009.gkv.extensions.saveValue
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.presenter.ListenerManager
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.activity_reset_password.*
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J86, J87: a new password with the SMS code, forgotten (after the captcha) or changed. */
@RunWith(RobolectricTestRunner::class)
class ResetPasswordActivityTest {

    private val accounts = "/api/v1/account/accounts"
    private val told = mutableListOf<String>()
    private val listener = object : IListener {
        override fun notifyAllActivity(notifyKey: String) {
            told.add(notifyKey)
        }
    }

    @Before
    fun setUp() {
        TestBackend.use()
        ListenerManager.getInstance().registerListtener(listener)
    }

    @After
    fun tearDown() {
        ListenerManager.getInstance().unRegisterListener(listener)
    }

    private fun open(type: String): ResetPasswordActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity::class.java).putExtra("type", type)
        return Robolectric.buildActivity(ResetPasswordActivity::class.java, intent).setup().get()
    }

    private fun ResetPasswordActivity.fill(code: String, first: String, again: String) {
        identifying_code.setText(code)
        firstPW.setText(first)
        nowPW.setText(again)
    }

    @Test
    fun forgottenPasswordIsSetAfterTheCaptchaAndTheCode() {
        val activity = open("forget")
        activity.phone.setText("13800138000")
        activity.obtain_code.performClick()
        assertEquals("{\"mobile\":\"13800138000\"}", TestBackend.take("$accounts/is_exist_user").body)
        assertEquals("clientType=native", TestBackend.take("/api/v1/common/commons/gee_test_login").query)
        val codeAsked = JSONObject(TestBackend.take("$accounts/get_forget_pwd_code").body)
        assertEquals("13800138000", codeAsked.getString("mobile"))
        assertEquals("8c5e577cbdabe3e2228a96d8fc3cea8d", JSONObject(codeAsked.getString("captcha")).getString("challenge"))
        waitUntil { !activity.obtain_code.isEnabled }

        assertFalse(activity.ensure.isEnabled)
        activity.fill("482913", "abc12345", "abc12345")
        assertTrue(activity.ensure.isEnabled)
        activity.ensure.performClick()
        val sent = JSONObject(TestBackend.take("$accounts/forget_pwd").body)
        assertEquals("482913", sent.getString("code"))
        assertEquals("abc12345".MD5(), sent.getString("password"))
        assertEquals("13800138000", sent.getString("mobile"))
        waitUntil { activity.isFinishing }
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast())
        assertEquals("abc12345".MD5(), activity.getString("password"))
        assertTrue(activity.getBoolen("user_state"))
        assertTrue(told.contains("loginSuccess"))
    }

    @Test
    fun passwordIsChangedForTheLoggedInPhone() {
        RuntimeEnvironment.getApplication().saveValue("phone", "13800138000")
        val activity = open("reset")
        assertEquals("13800138000", activity.phone.text.toString())
        assertFalse(activity.phone.isEnabled)
        activity.obtain_code.performClick()
        assertEquals("{\"\":\"\"}", TestBackend.take("$accounts/get_reset_pwd_code").body)
        waitUntil { !activity.obtain_code.isEnabled }

        activity.fill("739201", "newpass1", "newpass1")
        activity.ensure.performClick()
        val sent = JSONObject(TestBackend.take("$accounts/reset_pwd").body)
        assertEquals("739201", sent.getString("code"))
        assertEquals("newpass1".MD5(), sent.getString("password"))
        assertFalse(sent.has("mobile"))
        waitUntil { activity.isFinishing }
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast())
        assertEquals("newpass1".MD5(), activity.getString("password"))
    }

    @Test
    fun phoneChecksStopTheCode() {
        val activity = open("forget")
        activity.obtain_code.performClick()
        assertEquals(activity.getString(R.string.phone_not_empty), ShadowToast.getTextOfLatestToast())
        activity.phone.setText("1380013800")
        activity.obtain_code.performClick()
        assertEquals(activity.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast())
        assertTrue(TestBackend.server.requests().isEmpty())

        TestBackend.use("unregistered")
        activity.phone.setText("13800138000")
        activity.obtain_code.performClick()
        TestBackend.take("$accounts/is_exist_user")
        waitUntil { ShadowToast.getTextOfLatestToast() == "此账号还未注册" }
        assertEquals(null, TestBackend.server.takeRequest("$accounts/get_forget_pwd_code", 300))

        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        activity.obtain_code.performClick()
        assertEquals(activity.getString(R.string.network_wrong), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun differentOrShortPasswordsAndAWrongCodeKeepTheScreen() {
        val activity = open("forget")
        activity.phone.setText("13800138000")
        activity.fill("482913", "abc12345", "abc12346")
        activity.ensure.performClick()
        assertEquals(activity.getString(R.string.psd_different), ShadowToast.getTextOfLatestToast())
        activity.fill("482913", "abc12", "abc12")
        activity.ensure.performClick()
        assertEquals(activity.getString(R.string.psd_length), ShadowToast.getTextOfLatestToast())
        assertTrue(TestBackend.server.requests().isEmpty())

        TestBackend.use("wrong-code")
        activity.fill("000000", "abc12345", "abc12345")
        activity.ensure.performClick()
        TestBackend.take("$accounts/forget_pwd")
        waitUntil { ShadowToast.getTextOfLatestToast() == "短信验证码错误" }
        assertFalse(activity.isFinishing)
        assertEquals("", activity.getString("password"))
    }
}
