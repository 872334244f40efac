/*
 * Opens the login prompt twice from a UserSecretActivity host. The first time the test confirms,
 * which closes the dialog and starts VerificationCodePhoneActivity. The second time it cancels,
 * which closes the dialog and starts nothing. getLatestDialog returns the newest prompt each time,
 * so the second check reads the second dialog, not the first one.
 */
package com.j176163009.gkv.mvp.view.widget

import android.view.View
import android.widget.TextView
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.view.activity.UserSecretActivity
import com.j176163009.gkv.mvp.view.activity.VerificationCodePhoneActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J210: the login prompt leads to the SMS login, or just closes. */
@RunWith(RobolectricTestRunner::class)
class LoginUtilTest {

    @Test
    fun promptConfirmOpensLoginAndCancelOnlyCloses() {
        val host = Robolectric.buildActivity(UserSecretActivity::class.java).setup().get()

        LoginUtil.turnToLogin(host)
        val prompt = ShadowDialog.getLatestDialog()
        assertEquals("登陆提示", prompt.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("需要登陆才能进行下一步操作", prompt.findViewById<TextView>(R.id.tv_content).text.toString())
        prompt.findViewById<View>(R.id.yes).performClick()
        assertFalse(prompt.isShowing)
        assertEquals(VerificationCodePhoneActivity::class.java.name,
                shadowOf(host).nextStartedActivity.component!!.className)

        LoginUtil.turnToLogin(host)
        val second = ShadowDialog.getLatestDialog()
        second.findViewById<View>(R.id.no).performClick()
        assertFalse(second.isShowing)
        // The start made by the confirm was already taken by the check above, so null here means
        // that the cancel started nothing.
        assertNull(shadowOf(host).nextStartedActivity)
    }
}
