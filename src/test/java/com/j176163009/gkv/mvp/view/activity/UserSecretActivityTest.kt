/*
 * Opens the login-by-code phone screen and clicks its agreement link. It then follows the started
 * intent into the agreement page and checks that the page's WebView loaded ShareContent.user_url
 * with JavaScript turned on.
 */
package com.j176163009.gkv.mvp.view.activity

import android.webkit.WebView
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.view.widget.ShareContent
import kotlinx.android.synthetic.main.activity_ver_code_phone.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J120: the agreement link opens the user agreement page. */
@RunWith(RobolectricTestRunner::class)
class UserSecretActivityTest {

    @Test
    fun agreementLinkShowsTheUserAgreement() {
        val login = Robolectric.buildActivity(VerificationCodePhoneActivity::class.java).setup().get()
        login.agreement.performClick()
        val intent = shadowOf(login).nextStartedActivity
        assertEquals(UserSecretActivity::class.java.name, intent.component!!.className)

        // The agreement page is built from the exact intent the login screen started, so whatever
        // that intent carries is what the page sees.
        val page = Robolectric.buildActivity(UserSecretActivity::class.java, intent).setup().get()
        val webView = page.findViewById<WebView>(R.id.webView)
        assertEquals(ShareContent.user_url, shadowOf(webView).lastLoadedUrl)
        assertEquals(true, webView.settings.javaScriptEnabled)
    }
}
