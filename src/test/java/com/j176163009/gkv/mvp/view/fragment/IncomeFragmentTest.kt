/*
 * Checks the income tab of a logged-in main screen: DXT balances and earnings, the price chart and
 * its period switch, the notice badges, goods paid in DXT with paging, the invite, and the dialogs
 * its grid opens. loggedInMainAt builds MainActivity on a given page. income() finds the single
 * IncomeFragment's view, and page() reads the current item of the navigation bar's pager. The
 * figures come from TestBackend data and are compared as formatted text. started() pops the next
 * started intent, so each started screen is read once.
 */
package com.j176163009.gkv.mvp.view.fragment

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.github.mikephil.charting.charts.LineChart
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.extensions.getString
import com.j176163009.gkv.loggedInMainAt
import com.j176163009.gkv.mvp.view.activity.GoodsDetailActivity
import com.j176163009.gkv.mvp.view.activity.IncomeWithDrawActivity
import com.j176163009.gkv.mvp.view.activity.MainActivity
import com.j176163009.gkv.mvp.view.activity.MyPromoteActivity
import com.j176163009.gkv.mvp.view.activity.OrderActivity
import com.j176163009.gkv.mvp.view.activity.WithDrawDetailActivity
import com.j176163009.gkv.mvp.view.widget.dialog.ConsumeDialog
import com.j176163009.gkv.mvp.view.widget.dialog.DXTPayDialog
import com.j176163009.gkv.mvp.view.widget.dialog.DXTPlatFormDialog
import com.j176163009.gkv.mvp.view.widget.dialog.IncomeDialog
import com.j176163009.gkv.rows
import com.j176163009.gkv.waitUntil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date

/** J160, J220, J161, J162, J163, J200, J201: the income tab: the DXT account, its price chart, goods paid in DXT, the invite and what DXT is. */
@RunWith(RobolectricTestRunner::class)
class IncomeFragmentTest {

    /**
     * Application whose stored values, such as the invite code, are read with getString.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestBackend.use()
    }

    /**
     * single() throws if the fragment is missing or appears twice, so the tab must already exist
     * after loggedInMainAt.
     */
    private fun income(main: MainActivity): View =
            main.supportFragmentManager.fragments.filterIsInstance<IncomeFragment>().single().requireView()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The navigation bar's first child is a ViewPager, and its current item is the page that the
     * dialogs' buttons switch to.
     */
    private fun page(main: MainActivity) = (main.navigationBar.getChildAt(0) as ViewPager).currentItem

    private fun started(main: MainActivity) = shadowOf(main).nextStartedActivity

    @Test
    fun dxtAccountWithEarningsAndWithdrawals() {
        val main = loggedInMainAt(2)
        val income = income(main)
        // Waits until both the total and the merchant figure are shown before reading the rest of
        // the account.
        waitUntil { income.text(R.id.total_dxt_num) == "376.75" && income.text(R.id.saleDxtNum) == "1280.5" }
        // The total of 376.75 splits into 356.75 usable and 20 frozen. The yuan figures follow the
        // same split: 42.81 plus 2.4 gives 45.21.
        assertEquals(listOf("356.75", "20", "≈¥45.21", "≈¥42.81", "≈¥2.4"),
                listOf(R.id.dxt_can_use_num, R.id.dxt_freeze_num, R.id.dxt_to_money, R.id.can_use_money, R.id.free_money).map { income.text(it) })
        assertEquals(listOf("3.2", "0", "268.5", "86.4"),
                listOf(R.id.todayEarnings, R.id.todayStoreEarnings, R.id.cumulativeEarnings, R.id.balanceEarnings).map { income.text(it) })
        assertEquals("今日收益 128 名", income.text(R.id.today_income))

        income.findViewById<View>(R.id.ensureWithDraw).performClick()
        val withdraw = started(main)
        assertEquals(IncomeWithDrawActivity::class.java.name, withdraw.component!!.className)
        // The withdraw screen gets the balance earnings, 86.4, as a string, not the DXT amount.
        assertEquals("86.4", withdraw.getStringExtra("canUseMoney"))
        income.findViewById<View>(R.id.merchantWithDraw).performClick()
        val merchant = started(main)
        assertEquals(WithDrawDetailActivity::class.java.name, merchant.component!!.className)
        // The merchant screen gets the merchant figure, 1280.5, and the usable DXT, 356.75, both
        // as strings.
        assertEquals("1280.5", merchant.getStringExtra("merchantToken"))
        assertEquals("356.75", merchant.getStringExtra("tokenAmount"))
    }

    @Test
    fun priceChartByPeriodAndItsTappedPoint() {
        val main = loggedInMainAt(2)
        val income = income(main)
        val chart = income.findViewById<LineChart>(R.id.lineChart)
        waitUntil { income.text(R.id.currentPrice) == "当前≈￥1.25" }
        // The default week period draws seven points.
        assertEquals(7, chart.lineData.getDataSetByIndex(0).entryCount)
        assertEquals("type=week", TestBackend.take("/api/v1/common/commons/find_by_token_price_list").query)

        income.findViewById<RadioGroup>(R.id.radioGroup).check(R.id.MonthPrice)
        var asked: String?
        do asked = TestBackend.take("/api/v1/common/commons/find_by_token_price_list").query while (asked != "type=month")

        // Measured and laid out at 1000 by 400, so the touch has an area to map to a point. x 0 is
        // the left edge, so the tap lands nearest the leftmost point.
        chart.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        chart.layout(0, 0, 1000, 400)
        val time = SystemClock.uptimeMillis()
        // A down and an up at the same spot, 50 ms apart, are read as a tap.
        chart.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0f, 200f, 0))
        chart.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 0f, 200f, 0))
        // The tapped point replaces the current price text, with a space this time, and its time
        // is shown as a date.
        assertEquals("当前 ≈￥1.12", income.text(R.id.currentPrice))
        // Formats the same timestamp with the default time zone, so the expected date matches how
        // the screen formats it.
        assertEquals(SimpleDateFormat("yyyy-MM-dd").format(Date(1717776000000)), income.text(R.id.currentTime))
    }

    @Test
    fun dxtNoticesCountOnTheIncomeTab() {
        val main = loggedInMainAt(2)
        // The badge tagged "msg" in the third item of the second navigation group shows the notice
        // count of 2.
        val msg = (main.navigationBar.getChildAt(1) as ViewGroup).getChildAt(2).findViewWithTag<TextView>("msg")
        waitUntil { msg.visibility == View.VISIBLE }
        assertEquals("2", msg.text.toString())
        // The income page's own message count shows "99+".
        waitUntil { income(main).text(R.id.messageNum) == "99+" }
    }

    @Test
    fun goodsPaidInDxtOpenTheirDetailAndLoadMore() {
        val main = loggedInMainAt(2)
        val income = income(main)
        val strip = income.findViewById<RecyclerView>(R.id.goodRecyclerView)
        val list = income.findViewById<RecyclerView>(R.id.exchangeRecyclerView)
        waitUntil { strip.adapter!!.itemCount == 2 && list.adapter!!.itemCount == 2 }
        strip.rows()[1].performClick()
        val detail = started(main)
        assertEquals(GoodsDetailActivity::class.java.name, detail.component!!.className)
        // The -1 default makes a missing extra fail, instead of matching a zero id.
        assertEquals(3108, detail.getIntExtra("goodsId", -1))

        // Clears the requests from the first load, so the next take reads the page 2 request.
        TestBackend.server.clearRequests()
        income.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        assertEquals("pageNum=2&pageSize=10", TestBackend.take("/api/v1/activity/activity/get_dxt_exchange_list").query)
        // The second page adds two rows, taking the count from 2 to 4. The first row still opens
        // goods 3101.
        waitUntil { list.adapter!!.itemCount == 4 }
        list.rows()[0].performClick()
        assertEquals(3101, started(main).getIntExtra("goodsId", -1))

        // An empty page ends the list.
        TestBackend.serve("exchange-end")
        income.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        assertEquals("pageNum=3&pageSize=10", TestBackend.take("/api/v1/activity/activity/get_dxt_exchange_list").query)
        // Once the list has ended, autoLoadMore returns false, and the row count stays at 4.
        waitUntil { !income.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore() }
        assertEquals(4, list.adapter!!.itemCount)
    }

    @Test
    fun inviteOpensThePromotionWithThePoster() {
        val main = loggedInMainAt(4)
        // Waits until the account reply has stored the invite code, so that the promotion intent
        // can carry it.
        waitUntil { app.getString("inviteCode") == "X7K2Q9" }
        (main.navigationBar.getChildAt(1) as ViewGroup).getChildAt(2).performClick()
        income(main).findViewById<View>(R.id.invite_user_dxt).performClick()
        // The promotion starts after a request. Peeking waits without popping the intent that
        // started() reads next.
        waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        val promote = started(main)
        assertEquals(MyPromoteActivity::class.java.name, promote.component!!.className)
        assertEquals("X7K2Q9", promote.getStringExtra("inviteCode"))
        assertEquals("https://img.example.com/config/invite_share.jpg", promote.getStringExtra("pic"))
    }

    @Test
    fun payingWithDxtLeadsToTheMall() {
        val main = loggedInMainAt(2)
        val grid = income(main).findViewById<RecyclerView>(R.id.recyclerView)
        // The second grid entry opens DXTPayDialog in the fragment's child manager.
        grid.rows()[1].performClick()
        val dialogs = main.supportFragmentManager.fragments.filterIsInstance<IncomeFragment>().single().childFragmentManager
        waitUntil { dialogs.fragments.isNotEmpty() }
        val dialog = dialogs.fragments.filterIsInstance<DXTPayDialog>().single()
        dialog.requireView().findViewById<View>(R.id.goShopping).performClick()
        // The dialog's button moves the pager to page 0, the mall.
        assertEquals(0, page(main))
    }

    @Test
    fun newUserDxtLeadsToTheOrdersOnTheMineTab() {
        val main = loggedInMainAt(2)
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<IncomeFragment>().single()
        fragment.requireView().findViewById<View>(R.id.new_user_dxt).performClick()
        waitUntil { fragment.childFragmentManager.fragments.isNotEmpty() }
        val dialog = fragment.childFragmentManager.fragments.filterIsInstance<ConsumeDialog>().single()
        dialog.requireView().findViewById<View>(R.id.goShopping).performClick()
        // The consume dialog's button moves the pager to page 4, then starts OrderActivity with
        // type 3.
        assertEquals(4, page(main))
        waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        val orders = started(main)
        assertEquals(OrderActivity::class.java.name, orders.component!!.className)
        assertEquals(3, orders.getIntExtra("type", -1))
    }

    @Test
    fun whatDxtIsAndWhatItEarnsOpenTheirNotes() {
        val main = loggedInMainAt(2)
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<IncomeFragment>().single()
        val grid = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The first grid entry opens the platform note, which its own button closes. The fourth
        // entry opens IncomeDialog.
        grid.rows()[0].performClick()
        waitUntil { fragment.childFragmentManager.fragments.any { it is DXTPlatFormDialog } }
        val note = fragment.childFragmentManager.fragments.filterIsInstance<DXTPlatFormDialog>().single()
        note.requireView().findViewById<View>(R.id.iKnow).performClick()
        waitUntil { fragment.childFragmentManager.fragments.none { it is DXTPlatFormDialog } }
        grid.rows()[3].performClick()
        // Compares the exact class, so a subclass of IncomeDialog does not end the wait.
        waitUntil { fragment.childFragmentManager.fragments.any { it.javaClass == IncomeDialog::class.java } }
    }
}
