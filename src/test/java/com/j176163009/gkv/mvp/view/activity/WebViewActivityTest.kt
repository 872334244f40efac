/*
 * Walks a logged-in start of the main screen through the home pop-up's banner into the web page it
 * launches. It then checks the URL loaded, the cookie set for it, the toolbar title and the link
 * that sharing sends. The login flag and token must be saved before the main activity is built,
 * and the pop-up must have a view before its banner can be clicked.
 */
package com.j176163009.gkv.mvp.view.activity

import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.TextView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.extensions.saveValue
import com.j176163009.gkv.mvp.view.widget.dialog.HomePopWindowDialog
import com.j176163009.gkv.waitUntil
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J229, J221: a pop-up's web page opened with the login token as its cookie, and shared. */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    @Test
    fun webPageGetsTheLoginCookieAndIsShared() {
        val app = RuntimeEnvironment.getApplication()
        TestBackend.use("popup-web")
        app.saveValue("user_state", true)
        app.saveValue("Token", "tk-5f2c1a")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The pop-up is added after the main screen starts, and requireView below fails until the
        // fragment has a view.
        waitUntil { main.supportFragmentManager.fragments.any { it is HomePopWindowDialog && it.view != null } }
        main.supportFragmentManager.fragments.filterIsInstance<HomePopWindowDialog>().single()
                .requireView().findViewById<View>(R.id.bannerImg).performClick()
        // Built from the intent the banner click started, so the web page gets exactly the extras
        // the banner passed.
        val page = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        val url = "https://h5.example.com/summer"
        assertEquals(url, shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // The cookie is the saved Token with a "token=" prefix, stored against the page's own URL.
        assertEquals("token=tk-5f2c1a", CookieManager.getInstance().getCookie(url))
        assertEquals("夏日会场", page.findViewById<TextView>(R.id.toolbar_title).text.toString())
        page.findViewById<View>(R.id.share).performClick()
        ShareAction.openBoard().tap(SHARE_MEDIA.QQ)
        assertEquals(url, (ShareAction.shared().last().media as UMWeb).toUrl())
    }
}
