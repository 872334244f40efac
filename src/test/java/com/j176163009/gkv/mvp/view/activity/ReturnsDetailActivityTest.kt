/*
 * Opens the income-records screen with one tab and one ReturnDetailFragment for each earnings
 * kind, each page asking the fake backend for page 1 of its own kind. The tests check which tab
 * the "type" extra selects, and the set of first requests. They also check how one page renders
 * its rows, and that tapping a tab makes that tab's page ask again. Every query has the shape that
 * asked() builds, so a request's kind can be read from its query string.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.mvp.view.fragment.ReturnDetailFragment
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.activity_returns_detail.*
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J88, J165: income records of each kind on its tab, the tab reloaded as it is chosen. */
@RunWith(RobolectricTestRunner::class)
class ReturnsDetailActivityTest {

    /**
     * One endpoint serves every tab. Only the earningsRecord parameter tells the kinds apart.
     */
    private val records = "/api/v1/account/accounts/get_earnings_record_list"

    @Before
    fun setUp() {
        TestBackend.use()
        // Runs any work already posted to the main looper before the test builds its activity.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Query every page sends for its first load: the kind, page 1, ten rows.
     */
    private fun asked(kind: String) = "earningsRecord=$kind&pageNum=1&pageSize=10"

    @Test
    fun recordsOfTheChosenKind() {
        // The income page opens it on the tab of the figure tapped: 2 is the cumulative income.
        val intent = Intent(RuntimeEnvironment.getApplication(), ReturnsDetailActivity::class.java).putExtra("type", 2)
        val activity = Robolectric.buildActivity(ReturnsDetailActivity::class.java, intent).setup().get()
        // The extra's value is used directly as the pager index.
        assertEquals(2, activity.mViewPager.currentItem)
        // Three pages each ask once when created. The order they ask in is not fixed, so the
        // queries are compared as a set.
        assertEquals(setOf(asked("TODAY_STORE_EARNINGS"), asked("CUMULATIVE_EARNINGS"), asked("BALANCE_EARNINGS")),
                List(3) { TestBackend.take(records).query }.toSet())

        val page = activity.supportFragmentManager.fragments.filterIsInstance<ReturnDetailFragment>()
                .first { it.returnType == "CUMULATIVE_EARNINGS" }
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The first row shows the total, and the record rows follow it. Income is shown with a
        // leading +, and a withdrawal with a leading -.
        waitUntil { list.childCount == 3 }
        assertEquals("￥268.46", list.getChildAt(0).findViewById<TextView>(R.id.goldNum).text.toString())
        assertEquals("消费收入", list.getChildAt(1).findViewById<TextView>(R.id.title).text.toString())
        assertEquals("+￥12.5", list.getChildAt(1).findViewById<TextView>(R.id.money).text.toString())
        assertEquals("提现", list.getChildAt(2).findViewById<TextView>(R.id.title).text.toString())
        assertEquals("-￥100", list.getChildAt(2).findViewById<TextView>(R.id.money).text.toString())

        // A page asks again on its tab only once its own first page has come.
        val balance = activity.supportFragmentManager.fragments.filterIsInstance<ReturnDetailFragment>()
                .first { it.returnType == "BALANCE_EARNINGS" }
        waitUntil { balance.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 3 }
        // Tab view 3 maps to pager item 3, whose page is BALANCE_EARNINGS, so it asks for that
        // kind again.
        activity.tabLayout.getChildAt(3).performClick()
        assertEquals(3, activity.mViewPager.currentItem)
        assertEquals(asked("BALANCE_EARNINGS"), TestBackend.take(records).query)
    }

    @Test
    fun aTabMadeAgainStartsFromTheFirstPage() {
        // Without a "type" extra the screen opens on its default tab.
        val activity = Robolectric.buildActivity(ReturnsDetailActivity::class.java).setup().get()
        val pages = activity.supportFragmentManager.fragments.filterIsInstance<ReturnDetailFragment>()
        // Waits until every created page holds its three rows, which per the comment in the first
        // test is what lets a page ask again on its tab.
        waitUntil { pages.all { it.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 3 } }

        activity.tabLayout.getChildAt(3).performClick()
        // Tab 0 belongs to TODAY_EARNINGS, a kind not among the three first loads of the first
        // test.
        activity.tabLayout.getChildAt(0).performClick()
        // The pages of other tests' screens still hear the tab broadcasts, so only this first page's request counts.
        val first = generateSequence { TestBackend.take(records).query }.drop(2).first { it.startsWith("earningsRecord=TODAY_EARNINGS&") }
        assertEquals(asked("TODAY_EARNINGS"), first)
    }
}
