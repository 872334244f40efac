/*
 * Tests the password login screen, reached the way a user reaches it: the SMS login screen's
 * psdLogin link starts it and finishes itself. submit fills the phone and password fields and taps
 * login. The request body is read back from the backend with take. Stored session values, toasts
 * and started screens are checked only after the looper has delivered the answer. Some tests load
 * the wrong-password answers or stop the server to follow the failure paths.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import com.igexin.sdk.PushManager
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.extensions.MD5
import com.j176163009.gkv.extensions.getBoolen
import com.j176163009.gkv.extensions.getString
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.presenter.ListenerManager
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.activity_account_psd_login.*
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J1, J2: the password login, opened from the SMS login, and its links. */
@RunWith(RobolectricTestRunner::class)
class AccountPsdLoginActivityTest {

    /**
     * The login request path the backend records and take waits for.
     */
    private val loginPwd = "/api/v1/account/accounts/login_pwd"
    private lateinit var activity: AccountPsdLoginActivity

    @Before
    fun setUp() {
        // Clears earlier requests, so each test sees only its own traffic; the final isEmpty check
        // relies on this.
        TestBackend.use()
        // The push client id reaches the app as MyApplication starts.
        shadowOf(Looper.getMainLooper()).idle()
        val sms = Robolectric.buildActivity(VerificationCodePhoneActivity::class.java).setup().get()
        // The SMS screen must finish after starting the password screen, as a user leaving it
        // would.
        sms.findViewById<android.view.View>(R.id.psdLogin).performClick()
        assertTrue(sms.isFinishing)
        // The intent the SMS screen started is used to build the screen, so any extras it set are
        // kept.
        activity = Robolectric.buildActivity(AccountPsdLoginActivity::class.java, shadowOf(sms).nextStartedActivity)
                .setup().get()
    }

    private fun submit(phone: String, password: String) {
        activity.phone.setText(phone)
        activity.userPW.setText(password)
        activity.login.performClick()
    }

    /**
     * Consumes the next started intent and returns its class name, or null when nothing was
     * started.
     */
    private fun started(): String? = shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun phoneAndPasswordLogIn() {
        val told = mutableListOf<String>()
        val listener = object : IListener {
            override fun notifyAllActivity(notifyKey: String) {
                told.add(notifyKey)
            }
        }
        // Registered before submitting so the loginSuccess notification is caught, and removed at
        // the end so it does not stay on the shared manager.
        ListenerManager.getInstance().registerListtener(listener)
        // The spaces in the phone are removed before sending: the body carries the eleven digits.
        submit("138 0013 8000", "abc123")

        val sent = JSONObject(TestBackend.take(loginPwd).body)
        assertEquals("13800138000", sent.getString("mobile"))
        // The password is sent, and later stored, as the MD5 of the typed text.
        assertEquals("abc123".MD5(), sent.getString("password"))
        // The request also carries the push client id the app received at start.
        assertEquals(PushManager.getInstance().getClientid(activity), sent.getString("gxClientId"))
        // Finishing marks the answer as handled; the stored values are checked only after it.
        waitUntil { activity.isFinishing }
        assertEquals(activity.getString(R.string.login_success), ShadowToast.getTextOfLatestToast())
        assertEquals("5d1c2a4e9b7f4c3a8e6d0f1b2c3d4e5f", activity.getString("Token"))
        assertEquals("13800138000", activity.getString("phone"))
        assertEquals("abc123".MD5(), activity.getString("password"))
        // Both flags are set on success, user_state for the app and jpush_user_state for push.
        assertTrue(activity.getBoolen("user_state"))
        assertTrue(activity.getBoolen("jpush_user_state"))
        assertTrue(told.contains("loginSuccess"))
        ListenerManager.getInstance().unRegisterListener(listener)
    }

    @Test
    fun linksOpenTheSmsLoginRegistrationForgottenPasswordAndAgreement() {
        activity.register.performClick()
        assertEquals(VerCodeRegisterActivity::class.java.name, started())
        activity.forgot_password.performClick()
        val forgot = shadowOf(activity).nextStartedActivity
        assertEquals(ResetPasswordActivity::class.java.name, forgot.component!!.className)
        // The reset screen is told by the "forget" extra which of its flows to run.
        assertEquals("forget", forgot.getStringExtra("type"))
        activity.agreement.performClick()
        assertEquals(UserSecretActivity::class.java.name, started())
        // The agreement opens over this screen without closing it; only the SMS login link
        // finishes it.
        assertFalse(activity.isFinishing)
        activity.phoneVerCodeLogin.performClick()
        assertEquals(VerificationCodePhoneActivity::class.java.name, started())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun passwordEyeShowsAndHidesThePassword() {
        activity.userPW.setText("abc123")
        val hidden = activity.userPW.inputType
        val eye = activity.userPW.compoundDrawables[2]
        // The drawable listener answers a tap at the field's right end.
        activity.userPW.layout(0, 0, 600, 120)
        // Each tap is a fresh ACTION_UP event at the same point.
        val tap = { android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 590f, 60f, 0) }
        activity.userPW.dispatchTouchEvent(tap())
        assertTrue(activity.userPW.inputType != hidden)
        // The eye drawable is swapped along with the input type.
        assertTrue(activity.userPW.compoundDrawables[2] !== eye)
        activity.userPW.dispatchTouchEvent(tap())
        assertEquals(hidden, activity.userPW.inputType)
        // After hiding again, the cursor sits after the six typed characters.
        assertEquals(6, activity.userPW.selectionEnd)
    }

    @Test
    fun emptyFieldWrongPhoneShortPasswordAndNoNetworkSendNothing() {
        activity.phone.setText("13800138000")
        // Login stays disabled until both fields hold text, and clearing the phone disables it
        // again.
        assertFalse(activity.login.isEnabled)
        activity.userPW.setText("abc123")
        assertTrue(activity.login.isEnabled)
        activity.clear.performClick()
        assertEquals("", activity.phone.text.toString())
        assertFalse(activity.login.isEnabled)

        // Ten digits fail the phone check. Passwords of 5 and 13 characters fail the length check,
        // while 6 passes. Each failure is only a toast.
        submit("1380013800", "abc123")
        assertEquals(activity.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast())
        submit("13800138000", "abc12")
        assertEquals(activity.getString(R.string.psd_length), ShadowToast.getTextOfLatestToast())
        submit("13800138000", "abc123456789x")
        assertEquals(activity.getString(R.string.psd_length), ShadowToast.getTextOfLatestToast())

        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the screen refuses before sending; the isEmpty check at the end
        // covers all the submits of this test.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        submit("13800138000", "abc123")
        assertEquals(activity.getString(R.string.network_wrong), ShadowToast.getTextOfLatestToast())
        assertTrue(TestBackend.server.requests().isEmpty())
    }

    @Test
    fun wrongPasswordAndServerFailureKeepTheScreen() {
        // The wrong-password answers replace the defaults and clear recorded requests; the error
        // message arrives as a toast.
        TestBackend.use("wrong-password")
        submit("13800138000", "abc123")
        // The request is consumed so it is not left for later checks; the toast appears once the
        // answer is delivered.
        TestBackend.take(loginPwd)
        waitUntil { ShadowToast.getTextOfLatestToast() == "登陆密码错误" }
        assertFalse(activity.isFinishing)
        // A refused login stores no token.
        assertEquals("", activity.getString("Token"))

        // With the server down the connection is refused, which the screen reports as a network
        // error; the server restarts after the block.
        TestBackend.offline {
            submit("13800138000", "abc123")
            waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.network_wrong) }
        }
        assertFalse(activity.isFinishing)
    }
}
