/*
 * Starts from stored data in which jpush_user_state is false, then calls JPushUtil.login with a
 * phone number. The flag must be true straight after the call returns, so the whole
 * register-then-login path finishes within that call.
 */
package com.j176163009.gkv.mvp.view.widget

import com.j176163009.gkv.extensions.getBoolen
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** J218: IM login with the phone, registering it first when the IM does not know it. */
@RunWith(RobolectricTestRunner::class)
class JPushUtilTest {

    @Test
    fun unknownPhoneIsRegisteredThenLoggedIn() {
        val app = RuntimeEnvironment.getApplication()
        assertFalse(app.getBoolen("jpush_user_state"))
        JPushUtil.login(app, "13900000001")
        assertTrue(app.getBoolen("jpush_user_state"))
    }
}
