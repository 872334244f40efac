/*
 * Tests login by SMS code for a phone passed in the intent. Opening the screen already requests a
 * code, so each test first consumes that request, and the button then counts down from 60 seconds
 * before being enabled again. Asking again after the countdown goes through the captcha first: the
 * native captcha setup is fetched, and its result travels as a JSON string in "captcha" alongside
 * the phone. A six-digit code logs in, stores the token, phone and two state flags, and broadcasts
 * loginSuccess. A wrong code turns the field red and stores no token.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import android.graphics.Color
import android.os.Looper
import com.igexin.sdk.PushManager
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.extensions.getBoolen
import com.j176163009.gkv.extensions.getString
import com.j176163009.gkv.idleFor
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.presenter.ListenerManager
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.activity_input_ver_code.*
import org.json.JSONObject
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

/** J122-J124: the login code is sent, behind the captcha on request, and logs the phone in. */
@RunWith(RobolectricTestRunner::class)
class VerCodeLoginActivityTest {

    private val phone = "13800138000"
    private val smsCode = "/api/v1/account/accounts/get_login_sms_code"
    private lateinit var activity: VerCodeLoginActivity

    @Before
    fun setUp() {
        TestBackend.use()
        // The push client id reaches the app as MyApplication starts.
        shadowOf(Looper.getMainLooper()).idle()
        val intent = Intent(RuntimeEnvironment.getApplication(), VerCodeLoginActivity::class.java)
                .putExtra("phone", phone)
        // Building the screen sends the first code request without any user action.
        activity = Robolectric.buildActivity(VerCodeLoginActivity::class.java, intent).setup().get()
    }

    @Test
    fun codeIsSentOnOpenAndTheButtonCountsDown() {
        // The first request body holds only the mobile, with no captcha.
        assertEquals("{\"mobile\":\"$phone\"}", TestBackend.take(smsCode).body)
        waitUntil { !activity.obtain_code.isEnabled }
        // The first countdown text shown is countdown_seconds formatted with 60.
        assertEquals(activity.getString(R.string.countdown_seconds, 60), activity.obtain_code.text.toString())
        // Idling 61 seconds runs the full 60-second countdown with a second to spare.
        idleFor(61)
        assertTrue(activity.obtain_code.isEnabled)
        assertEquals(activity.getString(R.string.get_code), activity.obtain_code.text.toString())
    }

    @Test
    fun codeAskedAgainPassesTheCaptchaFirst() {
        // The automatic first request is consumed here, so the later take finds the second one.
        TestBackend.take(smsCode)
        waitUntil { !activity.obtain_code.isEnabled }
        idleFor(61)

        activity.obtain_code.performClick()
        // The captcha setup is requested with clientType=native in the query.
        assertEquals("clientType=native", TestBackend.take("/api/v1/common/commons/gee_test_login").query)
        val sent = JSONObject(TestBackend.take(smsCode).body)
        assertEquals(phone, sent.getString("mobile"))
        val captcha = JSONObject(sent.getString("captcha"))
        // Challenge and userId echo the backend's canned captcha setup; validate comes from the
        // captcha step itself, so it is only checked to be non-empty.
        assertEquals("8c5e577cbdabe3e2228a96d8fc3cea8d", captcha.getString("challenge"))
        assertEquals("102458", captcha.getString("userId"))
        assertEquals("native", captcha.getString("clientType"))
        assertTrue(captcha.getString("validate").isNotEmpty())
        waitUntil { !activity.obtain_code.isEnabled }
    }

    @Test
    fun sixDigitCodeLogsIn() {
        val told = mutableListOf<String>()
        val listener = object : IListener {
            override fun notifyAllActivity(notifyKey: String) {
                told.add(notifyKey)
            }
        }
        ListenerManager.getInstance().registerListtener(listener)
        TestBackend.take(smsCode)
        activity.verifyEditText.setText("12345")
        // Five digits keep the login button disabled; the sixth enables it.
        assertFalse(activity.ensure.isEnabled)
        activity.verifyEditText.setText("123456")
        assertTrue(activity.ensure.isEnabled)
        activity.ensure.performClick()

        val sent = JSONObject(TestBackend.take("/api/v1/account/accounts/login_code").body)
        assertEquals("123456", sent.getString("verifyCode"))
        assertEquals(phone, sent.getString("mobile"))
        // gxClientId is the push client id obtained while the application starts, which is why
        // setUp idles the main looper first.
        assertEquals(PushManager.getInstance().getClientid(activity), sent.getString("gxClientId"))
        waitUntil { activity.isFinishing }
        assertEquals("8f547fb1960a2a938e023d4b79ae9ce4", activity.getString("Token"))
        assertEquals(phone, activity.getString("phone"))
        // Both login flags are read back as true through the preference extensions.
        assertTrue(activity.getBoolen("user_state"))
        assertTrue(activity.getBoolen("jpush_user_state"))
        assertTrue(told.contains("loginSuccess"))
        ListenerManager.getInstance().unRegisterListener(listener)
    }

    @Test
    fun wrongCodeLightsTheFieldAndStays() {
        TestBackend.use("wrong-code")
        activity.verifyEditText.setText("000000")
        activity.ensure.performClick()
        TestBackend.take("/api/v1/account/accounts/login_code")
        // The red text is the failure signal and comes only after the server's reply, so the test
        // waits for it.
        waitUntil { activity.verifyEditText.currentTextColor == Color.RED }
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        // After a failed login, the token read back is still empty.
        assertEquals("", activity.getString("Token"))
    }
}
