/*
 * Checks that the rule screen loads the HTML from the "pic" extra into its WebView, with a style
 * appended so that images are never wider than the page.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import kotlinx.android.synthetic.main.activity_rule_web.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J89: an activity's rule text is shown with its pictures fitted to the page. */
@RunWith(RobolectricTestRunner::class)
class RuleWebActivityTest {

    @Test
    fun ruleTextIsShown() {
        val rule = "<p>活动期间每日可参与一次。</p><img src=\"https://img.example.com/rule/1.png\">"
        val activity = Robolectric.buildActivity(RuleWebActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), RuleWebActivity::class.java).putExtra("pic", rule)).setup().get()
        // The exact string given to loadDataWithBaseURL is read back from the shadow WebView. It
        // must be the extra unchanged plus the image style.
        assertEquals(rule + "<style>img{max-width:100%;}</style>", shadowOf(activity.webView).lastLoadDataWithBaseURL.data)
    }
}
