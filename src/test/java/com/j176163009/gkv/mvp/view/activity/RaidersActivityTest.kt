/*
 * Checks that RaidersActivity renders its "pic" extra in the WebView as a single HTML img tag,
 * capped at the page width, loaded through loadDataWithBaseURL with JavaScript enabled.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import kotlinx.android.synthetic.main.activity_raiders.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J79: the strategy guide's picture is shown page-wide. */
@RunWith(RobolectricTestRunner::class)
class RaidersActivityTest {

    @Test
    fun guidePictureIsShown() {
        val pic = "https://img.example.com/raiders/guide.png?v=2&t=1"
        val activity = Robolectric.buildActivity(RaidersActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), RaidersActivity::class.java).putExtra("pic", pic)).setup().get()
        val loaded = shadowOf(activity.webView).lastLoadDataWithBaseURL
        // The & in the picture's query is escaped as &amp; inside the src attribute. That way the
        // HTML carries the address unchanged.
        assertEquals("<img src=\"https://img.example.com/raiders/guide.png?v=2&amp;t=1\" style=\"max-width: 100%;\" />", loaded.data)
        assertEquals("text/html", loaded.mimeType)
        assertTrue(activity.webView.settings.javaScriptEnabled)
    }
}
