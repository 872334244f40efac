/*
 * Tests the phone entry for login by code. A valid number is checked with is_exist_user, and a
 * registered one finishes this screen and opens the code login screen with the phone as an extra.
 * Malformed numbers stop locally. Unregistered, frozen and offline outcomes each give their own
 * toast and keep the screen.
 */
package com.j176163009.gkv.mvp.view.activity

import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.activity_ver_code_phone.*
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

/** J222: the phone number is checked, then the code page opens with it. */
@RunWith(RobolectricTestRunner::class)
class VerificationCodePhoneActivityTest {

    private lateinit var activity: VerificationCodePhoneActivity

    @Before
    fun setUp() {
        TestBackend.use()
        activity = Robolectric.buildActivity(VerificationCodePhoneActivity::class.java).setup().get()
    }

    private fun submit(phone: String) {
        activity.phone.setText(phone)
        activity.next.performClick()
    }

    @Test
    fun registeredPhoneOpensTheCodePage() {
        submit("13800138000")
        assertEquals("{\"mobile\":\"13800138000\"}", TestBackend.take("/api/v1/account/accounts/is_exist_user").body)
        // The screen finishes before the next screen's intent is read, so the test waits for that
        // first.
        waitUntil { activity.isFinishing }
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(VerCodeLoginActivity::class.java.name, started.component!!.className)
        assertEquals("13800138000", started.getStringExtra("phone"))
    }

    @Test
    fun wrongNumbersAreNotSent() {
        assertFalse(activity.next.isEnabled)
        // A ten-digit number fails the local check, so no request is made.
        submit("1380013800")
        assertEquals(activity.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast())
        assertTrue(TestBackend.server.requests().isEmpty())
    }

    @Test
    fun unregisteredPhoneServerErrorAndNetworkFailureKeepTheScreen() {
        TestBackend.use("unregistered")
        submit("13800138000")
        waitUntil { ShadowToast.getTextOfLatestToast() == "此账号还未注册" }

        // Scenarios change between submissions on one open screen; each submission meets whichever
        // scenario is current.
        TestBackend.use("frozen")
        submit("13800138000")
        waitUntil { ShadowToast.getTextOfLatestToast() == "该账号已被冻结" }

        TestBackend.offline {
            submit("13800138000")
            waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.network_wrong) }
        }
        // After three failures in a row, the screen is still open and no other screen was started.
        assertFalse(activity.isFinishing)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
