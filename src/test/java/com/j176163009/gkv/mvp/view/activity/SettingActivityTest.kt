/*
 * Drives the settings screen under Robolectric against TestBackend. Each test builds
 * SettingActivity, or reaches it through the mine tab of a logged-in main screen, taps a row and
 * then checks what followed: the request the backend received, the saved preferences, a toast, a
 * dialog or the next started activity. setUp runs before every test and saves a logged-in state
 * with a token. This gives logout something to clear, and lets the no-network test show that the
 * state survives. Calls to serve() switch the responses that later clicks receive.
 */
package com.j176163009.gkv.mvp.view.activity

import android.app.DialogFragment
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import androidx.viewpager.widget.ViewPager
import android.widget.TextView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.extensions.getBoolen
import com.j176163009.gkv.extensions.getString
import com.j176163009.gkv.extensions.saveValue
import com.j176163009.gkv.loggedInMainAt
import com.j176163009.gkv.mvp.view.fragment.MineFragment
import com.j176163009.gkv.mvp.view.widget.CommonUtils
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.activity_setting.*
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
import org.robolectric.shadows.ShadowToast

/** J98, J99, J100: settings: logging out clears the saved login, the update check, the sub-pages; no network, a server error. */
@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    /**
     * The application context that holds the "user_state" and "Token" preferences; the activity
     * writes to the same store, so the assertions on it see the activity's changes.
     */
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: SettingActivity

    @Before
    fun setUp() {
        TestBackend.use()
        // Saved before the activity is built, so it starts logged in.
        app.saveValue("user_state", true)
        app.saveValue("Token", "a1b2c3")
        // As the mine tab starts it, without extras.
        activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
    }

    @Test
    fun logOutFromTheMineTabClearsTheSavedLoginAndShowsTheMall() {
        // The setting row is looked up inside the single MineFragment, so the intent it starts is
        // the one the tab really sends; single() fails if the fragment is missing or appears
        // twice.
        val main = loggedInMainAt(4)
        main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single().requireView().findViewById<View>(R.id.setting).performClick()
        // Building from the recorded intent gives SettingActivity exactly the extras the mine tab
        // passes.
        val setting = Robolectric.buildActivity(SettingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        setting.loginOut.performClick()
        // Logout posts an empty JSON object; take() waits for the request and consumes it.
        assertEquals("{}", TestBackend.take("/api/v1/account/accounts/login_out").body)
        // The preferences and the toast are checked only after the screen finishes, because they
        // change when the response arrives, not on the click.
        waitUntil { setting.isFinishing }
        assertFalse(app.getBoolen("user_state"))
        assertEquals("", app.getString("Token"))
        assertEquals(app.getString(R.string.login_out_success), ShadowToast.getTextOfLatestToast())
        // After logout the main screen's pager is back on its first page.
        assertEquals(0, (main.navigationBar.getChildAt(0) as ViewPager).currentItem)
    }

    @Test
    fun aNewerVersionOffersTheUpdateElseSaysItIsTheLatest() {
        activity.versionInfo.performClick()
        // The query carries the app's own version code, so the scenario's reply alone decides
        // whether the update dialog appears.
        assertEquals("type=Android&versionCode=" + CommonUtils.getAppVersionCode(app),
                TestBackend.take("/api/v1/account/accounts/get_version").query)
        // The dialog is a platform DialogFragment, so it is found by its tag in the platform
        // fragment manager, not the support one.
        waitUntil { activity.fragmentManager.findFragmentByTag("UpdateDilog") != null }
        val update = activity.fragmentManager.findFragmentByTag("UpdateDilog") as DialogFragment
        assertEquals("1. 收益页新增DXT价格走势\n2. 修复若干问题", update.view.findViewById<TextView>(R.id.update_content).text.toString())

        // The response is switched before the second click; dismissing the dialog first keeps it
        // from covering the second result.
        TestBackend.serve("version-latest")
        update.dismiss()
        activity.versionInfo.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "当前已是最新版本" }
    }

    @Test
    fun subPagesOpenWithTheirExtras() {
        val pages = listOf(activity.personalInfo to PersonalInfoActivity::class.java, activity.shipAddress to ShipAddressActivity::class.java,
                activity.tradePsd to SetPayPsdActivity::class.java, activity.loginPsd to ResetPasswordActivity::class.java,
                activity.feedBack to FeedBackActivity::class.java, activity.shielding to ShieldingActivity::class.java)
        // Each row is clicked in list order and its intent is popped at once, so started[i] pairs
        // with pages[i]; a row that started nothing yields null and fails the name check below.
        val started = pages.map { (row, _) -> row.performClick(); shadowOf(activity).nextStartedActivity }
        assertEquals(pages.map { it.second.name }, started.map { it.component!!.className })
        // Index 1 is the address list and index 3 the password reset; each is told which mode it
        // was opened for.
        assertEquals("setting", started[1].getStringExtra("type"))
        assertEquals("reset", started[3].getStringExtra("type"))
    }

    @Test
    fun withoutNetworkTheLoginStays() {
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the app sees no connection, so logout must stop before any
        // request.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        activity.loginOut.performClick()
        assertEquals(activity.getString(R.string.network_wrong), ShadowToast.getTextOfLatestToast())
        // takeRequest returns null when no logout request arrives, and the login saved in setUp is
        // still set.
        assertEquals(null, TestBackend.server.takeRequest("/api/v1/account/accounts/login_out", 300))
        assertTrue(app.getBoolen("user_state"))
    }

    @Test
    fun aFailedUpdateCheckShowsTheServersWord() {
        // In this scenario the toast's text comes from the server's error reply.
        TestBackend.serve("version-error")
        activity.versionInfo.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "版本信息获取失败" }
    }
}
