/*
 * Drives the mall tab of a freshly built MainActivity, with the backend switched on by setUp
 * before each test. openMall builds the activity and waits until the tab row holds six tabs, so
 * every check starts from loaded categories. The first test checks the tab titles, the search
 * hint, the goods request that a category page sends and the "classify" broadcast jump. The second
 * test shows that the message entry asks for a login until "user_state" is saved, and that
 * afterwards it shows the unread badge and opens the message list.
 */
package com.j176163009.gkv.mvp.view.fragment

import android.content.Intent
import android.view.View
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.extensions.saveValue
import com.j176163009.gkv.mvp.view.activity.MainActivity
import com.j176163009.gkv.mvp.view.activity.MessageListActivity
import com.j176163009.gkv.mvp.view.activity.VerificationCodePhoneActivity
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.fragment_mall.*
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J223: the mall tab: the search word, the unread count, the chosen page and a page per top category. */
@RunWith(RobolectricTestRunner::class)
class MallFragmentTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestBackend.use()
    }

    private fun openMall(): Pair<MainActivity, MallFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val mall = main.supportFragmentManager.fragments.filterIsInstance<MallFragment>().single()
        // Waiting for six tabs keeps both tests from reading the tab row before it has been
        // filled.
        waitUntil { mall.tabLayout.tabCount == 6 }
        return main to mall
    }

    @Test
    fun mallShowsTheSearchWordAndACategoryPageAsksForItsGoods() {
        val (main, mall) = openMall()
        assertEquals(listOf("精选", "推荐", "女装", "数码", "美食", "家居"),
                (0 until mall.tabLayout.tabCount).map { mall.tabLayout.getTabAt(it)!!.text.toString() })
        waitUntil { mall.search.text.startsWith("大家都在搜索") }

        mall.tabLayout.getTabAt(3)!!.select()
        waitUntil { mall.mViewPager.currentItem == 3 }
        var sent: JSONObject
        // Other pages may also ask for goods, so requests are taken and dropped until one carries
        // oneCid "2". The secondCid and pageNum checks below then read that same request.
        do {
            sent = JSONObject(TestBackend.take("/api/v1/commodity/goods/get_list").body)
        } while (!sent.has("oneCid") || sent.getString("oneCid") != "2")
        assertEquals("21", sent.getString("secondCid"))
        assertEquals("1", sent.getString("pageNum"))

        // The chosen page's "classify" jump opens the category named by its id.
        main.sendBroadcast(Intent("classify").putExtra("tJumpVal", "3"))
        // Id "3" leads to pager item 4, so the chosen position follows the category id rather than
        // equalling it.
        waitUntil { mall.mViewPager.currentItem == 4 }
    }

    @Test
    fun unreadCountAndMessagesNeedALogin() {
        val (main, mall) = openMall()
        assertEquals(View.GONE, mall.messageNum.visibility)
        mall.message.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes).performClick()
        assertEquals(VerificationCodePhoneActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // Saving user_state as true affects only activities built afterwards, so a second
        // MainActivity is built and checked while the first one is left as it was.
        app.saveValue("user_state", true)
        val (loggedIn, mine) = openMall()
        waitUntil { mine.messageNum.isShown }
        // The badge text is capped: the same default reply gives 143 as the launcher badge count
        // in the mine tab test.
        assertEquals("99+", mine.messageNum.text.toString())
        mine.message.performClick()
        assertEquals(MessageListActivity::class.java.name, shadowOf(loggedIn).nextStartedActivity.component!!.className)
    }
}
