/*
 * Tests the pay-password screen, which shows the saved phone, asks for an SMS code and sets a
 * six-digit pay password entered twice. setUp saves the phone before building the activity, since
 * the screen reads it when created. submit() fills the code and both password fields and taps
 * confirm, so each check's toast or request follows directly. Local checks run before any request:
 * empty fields, mismatch, then length. The no-network check stops both buttons.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.Context
import android.net.ConnectivityManager
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.extensions.MD5
import com.j176163009.gkv.extensions.saveValue
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.activity_set_pay_psd.*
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

/** J96, J97: the pay password's SMS code, then the six digits typed twice. */
@RunWith(RobolectricTestRunner::class)
class SetPayPsdActivityTest {

    /**
     * Rebuilt in every setUp, so each test starts on a fresh screen.
     */
    private lateinit var activity: SetPayPsdActivity

    @Before
    fun setUp() {
        TestBackend.use()
        RuntimeEnvironment.getApplication().saveValue("phone", "13800138000")
        activity = Robolectric.buildActivity(SetPayPsdActivity::class.java).setup().get()
    }

    /**
     * Does not wait, so callers take the request or wait for the toast themselves.
     */
    private fun submit(code: String, first: String, again: String) {
        activity.identifying_code.setText(code)
        activity.firstPW.setText(first)
        activity.nowPW.setText(again)
        activity.ensure.performClick()
    }

    @Test
    fun codeIsAskedForAndTheButtonCountsDown() {
        assertEquals("13800138000", activity.phone.text.toString())
        activity.obtain_code.performClick()
        // The code request body is empty because the phone is not sent in it.
        assertEquals("{}", TestBackend.take("/api/v1/account/accounts/get_modify_pay_pwd_code").body)
        waitUntil { !activity.obtain_code.isEnabled }
    }

    @Test
    fun sixDigitsTwiceSetThePayPassword() {
        submit("246810", "135790", "135790")
        val sent = JSONObject(TestBackend.take("/api/v1/account/accounts/modify_pay_pwd").body)
        assertEquals("246810", sent.getString("code"))
        // The pay password is sent only as its MD5, under payPwd.
        assertEquals("135790".MD5(), sent.getString("payPwd"))
        waitUntil { activity.isFinishing }
        assertEquals(activity.getString(R.string.update_pay_psd_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun emptyDifferentOrShortPasswordsAreNotSent() {
        // An empty first field is reported before the two fields are compared.
        submit("246810", "", "135790")
        assertEquals(activity.getString(R.string.content_empty), ShadowToast.getTextOfLatestToast())
        submit("246810", "135790", "135791")
        assertEquals(activity.getString(R.string.psd_different), ShadowToast.getTextOfLatestToast())
        // Five digits fail the length check even when both fields match.
        submit("246810", "12345", "12345")
        assertEquals(activity.getString(R.string.pay_psd_length), ShadowToast.getTextOfLatestToast())
        assertTrue(TestBackend.server.requests().isEmpty())
    }

    @Test
    fun wrongCodeAndNoNetworkKeepTheScreen() {
        TestBackend.use("wrong-code")
        submit("000000", "135790", "135790")
        waitUntil { ShadowToast.getTextOfLatestToast() == "短信验证码错误" }
        assertFalse(activity.isFinishing)

        // Puts back the default answers before turning the network off.
        TestBackend.use()
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        activity.obtain_code.performClick()
        assertEquals(activity.getString(R.string.network_wrong), ShadowToast.getTextOfLatestToast())
        // Clears the last toast so the next check proves that the submit itself showed the network
        // message.
        ShadowToast.reset()
        submit("246810", "135790", "135790")
        assertEquals(activity.getString(R.string.network_wrong), ShadowToast.getTextOfLatestToast())
        // With no network neither button reached the backend, and the screen stays open.
        assertTrue(TestBackend.server.requests().isEmpty())
        assertFalse(activity.isFinishing)
    }
}
