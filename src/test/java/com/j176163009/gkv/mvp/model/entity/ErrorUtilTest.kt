package com.j176163009.gkv.mvp.model.entity

import android.widget.TextView
import com.j176163009.gkv.R
import com.j176163009.gkv.extensions.getString
import com.j176163009.gkv.extensions.saveValue
import com.j176163009.gkv.mvp.view.activity.UserSecretActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** How server error answers reach the user: a lost login asks to log in again, others are shown. */
@RunWith(RobolectricTestRunner::class)
class ErrorUtilTest {

    private val host = Robolectric.buildActivity(UserSecretActivity::class.java).setup().get()

    @Test
    fun tokenErrorLogsOutAndPromptsOncePerScreen() {
        host.saveValue("Token", "old")
        ErrorUtil.setErrorMsg(host, "token-error", "token invalid", false)
        assertEquals("", host.getString("Token"))
        val prompt = ShadowDialog.getLatestDialog()
        assertEquals("登陆提示", prompt.findViewById<TextView>(R.id.title).text.toString())

        ErrorUtil.setErrorMsg(host, "token-error", "token invalid", false)
        assertSame(prompt, ShadowDialog.getLatestDialog())

        // Logged in again, the same screen's next lost login asks again.
        host.saveValue("Token", "new")
        ErrorUtil.setErrorMsg(host, "token-error", "token invalid", false)
        assertEquals("", host.getString("Token"))
        assertNotSame(prompt, ShadowDialog.getLatestDialog())
    }

    @Test
    fun otherCodesAreShownAsText() {
        ErrorUtil.setErrorMsg(host, "sms-code-error", "x", true)
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast())
        ErrorUtil.setErrorMsg(host, "business-error", "库存不足", true)
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast())
        ErrorUtil.setErrorMsg(host, "new-code", "服务升级中", true)
        assertEquals("服务升级中", ShadowToast.getTextOfLatestToast())
    }
}
