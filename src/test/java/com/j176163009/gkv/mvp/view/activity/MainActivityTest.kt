/*
 * Exercises MainActivity's bottom navigation and its back-to-exit rule. The helpers reach into
 * navigationBar: child 0 is the ViewPager whose currentItem is the page shown, and child 1 is the
 * row of tab views, indexed 0 to 4. The logged-out tests rely on user_state being unset. The
 * logged-in tests save it as true before open, so saveValue must come first.
 */
package com.j176163009.gkv.mvp.view.activity

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.j176163009.gkv.R
import com.j176163009.gkv.waitUntil
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.extensions.getString
import com.j176163009.gkv.extensions.saveValue
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.security.Permission

/** J48, J51, J52, J56: the main screen's tabs (the last three need a login) and leaving with back pressed twice. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestBackend.use()
    }

    private fun open(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun tab(main: MainActivity, position: Int): View =
            (main.navigationBar.getChildAt(1) as ViewGroup).getChildAt(position)

    private fun page(main: MainActivity): Int = (main.navigationBar.getChildAt(0) as ViewPager).currentItem

    @Test
    fun withoutLoginTheLastThreeTabsSendToTheLoginPrompt() {
        val main = open()
        assertEquals(0, page(main))
        // Tabs 2 to 4 each start the login prompt and leave the pager on page 0. Because each
        // prompt is consumed by nextStartedActivity, the null check after tab 1 shows that tab 1
        // starts nothing.
        for (position in 2..4) {
            tab(main, position).performClick()
            assertEquals(VerificationCodePhoneActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
            assertEquals(0, page(main))
        }
        tab(main, 1).performClick()
        assertEquals(1, page(main))
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun dxtNoticesUnreadOnTheIncomeTabAndTheAccountIdKept() {
        app.saveValue("user_state", true)
        val main = open()
        // The unread badge is a TextView tagged msg inside the income tab's view.
        val point = tab(main, 2).findViewWithTag<TextView>("msg")
        waitUntil { point.visibility == View.VISIBLE }
        assertEquals("2", point.text.toString())
        // The account id is saved to preferences only later, so the test waits for it too.
        waitUntil { app.getString("userId") == "102458" }
    }

    @Test
    fun loggedInEveryTabOpens() {
        app.saveValue("user_state", true)
        val main = open()
        // The order jumps back and forth, so every tap is a real change of page.
        for (position in listOf(4, 2, 3, 1, 0)) {
            tab(main, position).performClick()
            assertEquals(position, page(main))
        }
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun backOnceWarnsAndTwiceLeavesTheApp() {
        val main = open()
        main.onBackPressed()
        assertEquals(main.getString(R.string.press_exit_again), ShadowToast.getTextOfLatestToast())

        // This security manager allows everything except System.exit, which it turns into a
        // SecurityException carrying the status. The second back press can then be observed
        // without ending the test JVM. It is removed in finally so later code can exit normally.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            main.onBackPressed()
            // Reached only if onBackPressed returns without calling exit.
            fail("the second back within two seconds leaves the app")
        } catch (e: SecurityException) {
            assertEquals("exit 0", e.message)
        } finally {
            System.setSecurityManager(null)
        }
    }
}
