/*
 * Reaches the registration phone screen as a user would, through the register link of the password
 * login screen, then submits phone numbers. Empty and malformed numbers are rejected locally with
 * toasts and no request. A well-formed number is checked with is_exist_user, and only an
 * unregistered one opens the registration screen with the phone as an extra. A registered number
 * or a lost network keeps the screen where it is.
 */
package com.j176163009.gkv.mvp.view.activity

import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.activity_ver_code_register.*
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

/** J125: the phone to register is checked, locally and by the server, before the code page opens. */
@RunWith(RobolectricTestRunner::class)
class VerCodeRegisterActivityTest {

    private lateinit var activity: VerCodeRegisterActivity

    @Before
    fun setUp() {
        TestBackend.use()
        val login = Robolectric.buildActivity(AccountPsdLoginActivity::class.java).setup().get()
        login.findViewById<android.view.View>(R.id.register).performClick()
        // The register screen is built from the intent the login screen started, so it is opened
        // exactly as in the app.
        activity = Robolectric.buildActivity(VerCodeRegisterActivity::class.java, shadowOf(login).nextStartedActivity)
                .setup().get()
    }

    private fun submit(phone: String) {
        activity.phone.setText(phone)
        activity.next.performClick()
    }

    @Test
    fun newPhoneOpensTheRegistration() {
        TestBackend.use("unregistered")
        submit("13800138000")
        assertEquals("{\"mobile\":\"13800138000\"}", TestBackend.take("/api/v1/account/accounts/is_exist_user").body)
        val started = waitForStart()
        assertEquals(RegisterActivity::class.java.name, started.component!!.className)
        assertEquals("13800138000", started.getStringExtra("phone"))
    }

    private fun waitForStart(): android.content.Intent {
        var started: android.content.Intent? = null
        // Robolectric's nextStartedActivity removes the intent it returns, so each poll keeps what
        // it read in started rather than reading it twice.
        waitUntil { started = shadowOf(activity).nextStartedActivity; started != null }
        return started!!
    }

    @Test
    fun emptyOrWrongNumbersAreNotSent() {
        // With an empty field the button is disabled, yet the click below still reaches the
        // handler and raises the empty-phone toast.
        assertFalse(activity.next.isEnabled)
        activity.next.performClick()
        assertEquals(activity.getString(R.string.phone_not_empty), ShadowToast.getTextOfLatestToast())
        submit("2380013800")
        // Any text enables the button; the number's format is checked only on click.
        assertTrue(activity.next.isEnabled)
        assertEquals(activity.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast())
        // Clearing the field disables the button again.
        activity.clear.performClick()
        assertFalse(activity.next.isEnabled)
        assertTrue(TestBackend.server.requests().isEmpty())
    }

    @Test
    fun registeredPhoneAndNetworkFailureKeepTheScreen() {
        submit("13800138000")
        // Under the default scenario, the server reports the number as already registered, and its
        // message becomes the toast.
        waitUntil { ShadowToast.getTextOfLatestToast() == "此用户已注册" }
        // Inside offline, the existence check fails and the screen shows its network error toast.
        TestBackend.offline {
            submit("13800138000")
            waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.network_wrong) }
        }
        // Neither refusal started another screen.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
