package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.mvp.view.widget.dialog.UserSecretDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J112, J190: the launcher's first start shows the privacy notice and the guide; later starts go straight on. */
@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestBackend.use()
    }

    private fun launch(intent: Intent): WelcomeActivity =
            Robolectric.buildActivity(WelcomeActivity::class.java, intent).setup().get()

    private fun notice(welcome: WelcomeActivity): UserSecretDialog? =
            welcome.supportFragmentManager.fragments.filterIsInstance<UserSecretDialog>().firstOrNull()

    @Test
    fun firstStartShowsTheNoticeAndTheGuideThenTheMainScreen() {
        val start = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(WelcomeActivity::class.java.name, start.component!!.className)
        val welcome = launch(start)

        val notice = notice(welcome)!!
        assertTrue(notice.dialog!!.isShowing)
        assertFalse(notice.isCancelable)
        val text = notice.requireView().findViewById<TextView>(R.id.userSecret).text as Spanned
        val policy = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        assertEquals("《隐私权保护政策》", text.substring(text.getSpanStart(policy), text.getSpanEnd(policy)))
        policy.onClick(notice.requireView())
        assertEquals(UserSecretActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component!!.className)

        notice.requireView().findViewById<View>(R.id.iKnow).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(notice(welcome) == null)

        // The guide: "skip" on the first pages, "enter now" on the last of the four.
        val skip = welcome.findViewById<View>(R.id.splase_start_btn)
        val enterNow = welcome.findViewById<View>(R.id.enterNow)
        assertTrue(skip.isShown)
        assertFalse(enterNow.isShown)
        val pages = welcome.findViewById<ViewGroup>(R.id.cb_test).getChildAt(0) as RecyclerView
        assertEquals(4, pages.adapter!!.itemCount)
        pages.scrollToPosition(3)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(enterNow.isShown)
        assertFalse(skip.isShown)

        enterNow.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component!!.className)
        assertTrue(welcome.isFinishing)
    }

    @Test
    fun onceAcceptedLaterStartsGoStraightToTheSplashWithTheJump() {
        val first = launch(Intent(app, WelcomeActivity::class.java))
        notice(first)!!.requireView().findViewById<View>(R.id.iKnow).performClick()

        val later = launch(Intent(app, WelcomeActivity::class.java).putExtra("minJumpType", "goodsId=12&type=share"))
        assertTrue(notice(later) == null)
        val splash = shadowOf(later).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, splash.component!!.className)
        assertEquals("goodsId=12&type=share", splash.getStringExtra("minJumpType"))
        assertTrue(later.isFinishing)

        // Without a jump the splash still gets one, empty.
        val plain = launch(Intent(app, WelcomeActivity::class.java))
        assertEquals("", shadowOf(plain).nextStartedActivity.getStringExtra("minJumpType"))
    }

    @Test
    fun noticeOfARecreatedScreenIsShownOnceAgain() {
        val controller = Robolectric.buildActivity(WelcomeActivity::class.java, Intent(app, WelcomeActivity::class.java)).setup()
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val notices = controller.get().supportFragmentManager.fragments.filterIsInstance<UserSecretDialog>()
        assertEquals(1, notices.size)
        notices[0].requireView().findViewById<View>(R.id.iKnow).performClick()
        assertFalse(app.getSharedPreferences("welcome", 0).getBoolean("isFirstIn", true))
    }
}
