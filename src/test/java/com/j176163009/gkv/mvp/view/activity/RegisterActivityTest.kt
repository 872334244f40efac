/*
 * Tests RegisterActivity opened with a phone number, as the phone check opens it. Opening requests
 * an SMS code at once and disables the code button for a countdown. Asking again goes through
 * gee_test_login and sends the captcha result inside the code request. Registering posts the code,
 * the invite code and the push client id, stores the token, phone and login state, sends
 * loginSuccess to the listeners and opens MainActivity. An empty code, a wrong code or a missing
 * network keep the screen open and leave no token.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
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
import kotlinx.android.synthetic.main.activity_register.*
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

/** J84, J85: registration with the SMS code (asked again behind the captcha), invite code and push id. */
@RunWith(RobolectricTestRunner::class)
class RegisterActivityTest {

    private val phone = "13800138000"
    /**
     * Every test takes the request sent on open first, so later takes see the requests made by its
     * own actions.
     */
    private val smsCode = "/api/v1/account/accounts/get_reg_sms_code"
    private lateinit var activity: RegisterActivity

    @Before
    fun setUp() {
        TestBackend.use()
        // The push client id reaches the app as MyApplication starts.
        shadowOf(Looper.getMainLooper()).idle()
        // As the phone check opens it.
        val intent = Intent(RuntimeEnvironment.getApplication(), RegisterActivity::class.java).putExtra("phone", phone)
        activity = Robolectric.buildActivity(RegisterActivity::class.java, intent).setup().get()
    }

    @Test
    fun codeIsSentOnOpenAndAskedAgainBehindTheCaptcha() {
        // The request sent on open carries only the mobile, with no captcha.
        assertEquals("{\"mobile\":\"$phone\"}", TestBackend.take(smsCode).body)
        waitUntil { !activity.obtain_code.isEnabled }
        // Idling 61 with idleFor runs the countdown to its end, which re-enables the button.
        idleFor(61)
        assertTrue(activity.obtain_code.isEnabled)

        activity.obtain_code.performClick()
        assertEquals("clientType=native", TestBackend.take("/api/v1/common/commons/gee_test_login").query)
        val sent = JSONObject(TestBackend.take(smsCode).body)
        assertEquals(phone, sent.getString("mobile"))
        // The captcha result is a JSON string nested in the body, so it is parsed a second time;
        // validate is only checked to be non-empty.
        val captcha = JSONObject(sent.getString("captcha"))
        assertEquals("8c5e577cbdabe3e2228a96d8fc3cea8d", captcha.getString("challenge"))
        assertEquals("102458", captcha.getString("userId"))
        assertTrue(captcha.getString("validate").isNotEmpty())
        waitUntil { !activity.obtain_code.isEnabled }
    }

    @Test
    fun codeAndInviteCodeRegisterAndOpenTheMainScreen() {
        val told = mutableListOf<String>()
        val listener = object : IListener {
            override fun notifyAllActivity(notifyKey: String) {
                told.add(notifyKey)
            }
        }
        // The listener is registered before the click so it can record the loginSuccess notice,
        // and it is removed at the end.
        ListenerManager.getInstance().registerListtener(listener)
        TestBackend.take(smsCode)
        // ensure stays disabled until the code is typed.
        assertFalse(activity.ensure.isEnabled)
        activity.identifying_code.setText("482913")
        activity.inviteCode.setText("K7Q2M")
        assertTrue(activity.ensure.isEnabled)
        activity.ensure.performClick()

        val sent = JSONObject(TestBackend.take("/api/v1/account/accounts/register").body)
        assertEquals(phone, sent.getString("mobile"))
        assertEquals("482913", sent.getString("verifyCode"))
        assertEquals("K7Q2M", sent.getString("inviteCode"))
        // The push client id became available through setUp's idle while the app started.
        assertEquals(PushManager.getInstance().getClientid(activity), sent.getString("gxClientId"))
        // Registration by SMS code sends an empty password.
        assertEquals("", sent.getString("password"))
        waitUntil { activity.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("a93e0c7d2b6f48e1b5c4d3e2f1a0b9c8", activity.getString("Token"))
        assertEquals(phone, activity.getString("phone"))
        assertTrue(activity.getBoolen("user_state"))
        assertTrue(told.contains("loginSuccess"))
        ListenerManager.getInstance().unRegisterListener(listener)
    }

    @Test
    fun emptyCodeNoNetworkAndAWrongCodeKeepTheScreen() {
        TestBackend.take(smsCode)
        // performClick runs the listener even on the disabled button, so the empty-code check is
        // reached and shows its toast.
        activity.ensure.performClick()
        assertEquals(activity.getString(R.string.iden_code_not_empty), ShadowToast.getTextOfLatestToast())

        activity.identifying_code.setText("000000")
        // Switching scenarios mid-test makes the next register request answer with an error, and
        // the server's message is shown as a toast.
        TestBackend.use("wrong-code")
        activity.ensure.performClick()
        TestBackend.take("/api/v1/account/accounts/register")
        waitUntil { ShadowToast.getTextOfLatestToast() == "短信验证码错误" }

        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, the activity's own check fails before any request is sent, so
        // the toast is there at once.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        activity.ensure.performClick()
        assertEquals(activity.getString(R.string.network_wrong), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        // After all three failures no token has been stored.
        assertEquals("", activity.getString("Token"))
    }

    @Test
    fun codeNotSentLeavesTheButtonReady() {
        // Inside offline, the code request made on open fails, so the countdown never starts and
        // the button stays enabled.
        TestBackend.offline {
            val intent = Intent(RuntimeEnvironment.getApplication(), RegisterActivity::class.java).putExtra("phone", phone)
            val offline = Robolectric.buildActivity(RegisterActivity::class.java, intent).setup().get()
            waitUntil { ShadowToast.getTextOfLatestToast() == offline.getString(R.string.network_wrong) }
            assertTrue(offline.obtain_code.isEnabled)
        }
    }
}
