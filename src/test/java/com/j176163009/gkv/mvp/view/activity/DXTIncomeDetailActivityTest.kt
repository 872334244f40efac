/*
 * Checks the DXT detail screen. The types request builds the tabs, and each tab's fragment asks
 * for its own records with its type in the body. The ALL page is found among the activity's
 * fragments by dxtType, and its header and rows are read to check the yuan values. The second test
 * switches tabs away and back to show that a page made again asks from page 1.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.mvp.view.fragment.DXTIncomeDetailFragment
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.activity_dxt_income_detail.*
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J230, J164: the DXT account's types as tabs, each with its records valued at the token price. */
@RunWith(RobolectricTestRunner::class)
class DXTIncomeDetailActivityTest {

    private val detail = "/api/v1/account/accounts/get_dxt_detail"

    @Before
    fun setUp() {
        TestBackend.use()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Builds the exact JSON body a tab sends for its first page. Comparisons are by whole string,
     * so they depend on field order too.
     */
    private fun asked(type: String) = "{\"dxtDetailEnum\":\"$type\",\"pageNum\":\"1\",\"pageSize\":\"10\"}"

    @Test
    fun recordsOfEachType() {
        val activity = Robolectric.buildActivity(DXTIncomeDetailActivity::class.java).setup().get()
        // The types request is taken first, and the three tabs below come from its answer.
        TestBackend.take("/api/v1/account/accounts/get_dxt_type")
        waitUntil { activity.tabLayout.childCount == 3 }
        assertEquals("收入", (activity.mViewPager.adapter!!.getPageTitle(1)))
        // The visible ALL page and its INCOME neighbour both load at once, and their requests can
        // arrive in either order, so they are compared as a set.
        assertEquals(setOf(asked("ALL"), asked("INCOME")), List(2) { TestBackend.take(detail).body }.toSet())

        val page = activity.supportFragmentManager.fragments.filterIsInstance<DXTIncomeDetailFragment>()
                .first { it.dxtType == "ALL" }
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.childCount == 3 }
        // The yuan values match a price of 1.25 per DXT. For example, 520.5 × 1.25 = 650.625,
        // shown as 650.62, and 130 × 1.25 = 162.5.
        assertEquals("累计收入 DXT 520.5≈￥650.62\n累计支出 DXT 130≈￥162.5\n",
                list.getChildAt(0).findViewById<TextView>(R.id.amount).text.toString())
        val row = list.getChildAt(1)
        assertEquals("+120.5", row.findViewById<TextView>(R.id.amount).text.toString())
        // A record of 120.5 is worth 120.5 × 1.25 = 150.625, shown as 150.62 in the same two-place
        // form as the header.
        assertEquals("≈￥150.62", row.findViewById<TextView>(R.id.money).text.toString())
        assertEquals("转账支出 已退回", list.getChildAt(2).findViewById<TextView>(R.id.title).text.toString())

        activity.tabLayout.getChildAt(2).performClick()
        assertEquals(2, activity.mViewPager.currentItem)
        // EXPEND is asked for only once its tab is reached, and still from page 1.
        assertEquals(asked("EXPEND"), TestBackend.take(detail).body)
    }

    @Test
    fun aTabMadeAgainStartsFromTheFirstPage() {
        val activity = Robolectric.buildActivity(DXTIncomeDetailActivity::class.java).setup().get()
        waitUntil { activity.tabLayout.childCount == 3 }
        // Drops the two first-load detail requests, so each later take sees only the request made
        // by a tab tap.
        List(2) { TestBackend.take(detail) }
        val all = activity.supportFragmentManager.fragments.filterIsInstance<DXTIncomeDetailFragment>().first { it.dxtType == "ALL" }
        waitUntil { all.requireView().findViewById<RecyclerView>(R.id.recyclerView).childCount == 3 }

        activity.tabLayout.getChildAt(2).performClick()
        assertEquals(asked("EXPEND"), TestBackend.take(detail).body)
        activity.tabLayout.getChildAt(0).performClick()
        // Coming back to the first tab makes it ask for ALL again, and the body still says pageNum
        // 1 rather than a later page.
        assertEquals(asked("ALL"), TestBackend.take(detail).body)
    }
}
