package com.j176163009.gkv.mvp.view.activity

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.extensions.saveValue
import com.j176163009.gkv.extensions.MD5
import com.j176163009.gkv.mvp.view.fragment.OrderFragment
import com.j176163009.gkv.rows
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.activity_order.*
import kotlinx.android.synthetic.main.fragment_order.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.json.JSONObject
import com.alipay.sdk.app.PayTask
import com.j176163009.gkv.mvp.model.entity.CommitCommentData
import com.j176163009.gkv.mvp.view.widget.dialog.BottomPayWayDialog
import com.j176163009.gkv.mvp.view.widget.dialog.BottomContactDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** J63: my orders by status, opened from the mine tab. */
@RunWith(RobolectricTestRunner::class)
class OrderActivityTest {

    private val list = "/api/v1/order/order/get_user_order_info_list"

    @Before
    fun setUp() {
        RuntimeEnvironment.getApplication().saveValue("user_state", true)
        TestBackend.use()
    }

    private fun page(orders: OrderActivity, type: String): OrderFragment =
            orders.supportFragmentManager.fragments.filterIsInstance<OrderFragment>().single { it.orderType == type }

    @Test
    fun allOrdersFromTheMineTabThenEachStatusTab() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ((main.navigationBar.getChildAt(1) as ViewGroup).getChildAt(4)).performClick()
        main.findViewById<View>(R.id.allOrder).performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(0, started.getIntExtra("type", -1))
        TestBackend.server.clearRequests()

        val orders = Robolectric.buildActivity(OrderActivity::class.java, started).setup().get()
        assertEquals(0, orders.mViewPager.currentItem)
        val sent = (1..2).map { TestBackend.take(list).query }.sorted()
        assertEquals(listOf("type=ALL&from=&direct=next&size=15", "type=WAIT_PAY&from=&direct=next&size=15"), sent)
        val all = page(orders, "ALL")
        waitUntil { all.recyclerView.rows().size == 3 }
        val rows = all.recyclerView.rows()
        assertEquals(listOf("小屋优选旗舰店", "鲜果时光", "小屋优选旗舰店"),
                rows.map { it.findViewById<TextView>(R.id.storeName).text.toString() })
        assertEquals(listOf("取消订单", "立即付款"), labels(rows[0]))
        assertEquals(listOf("联系客服", "查看物流", "确认收货"), labels(rows[1]))
        assertEquals(listOf("删除订单", "申请售后", "立即评价"), labels(rows[2]))
        assertEquals("¥ 114.8", rows[0].findViewById<TextView>(R.id.totalMoney).text.toString())
        assertEquals(View.GONE, all.order_info.visibility)

        all.refreshLayout.autoLoadMore()
        assertEquals("type=ALL&from=30177&direct=next&size=15", TestBackend.take(list).query)

        orders.tabLayout.getChildAt(3).performClick()
        assertEquals(3, orders.mViewPager.currentItem)
        val pages = (1..3).map { TestBackend.take(list).query.substringBefore("&") }.sorted()
        assertEquals(listOf("type=WAIT_COMMENT", "type=WAIT_RECEIVE", "type=WAIT_SEND"), pages)
    }

    /** The labels under an order row. */
    private fun labels(row: View): List<String> {
        val labels = row.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.labelRecyclerView)
        return (0 until labels.childCount).map { (labels.getChildAt(it).findViewById<TextView>(R.id.label)).text.toString() }
    }

    @Test
    fun tabFromTheExtraAndNoOrdersShowTheEmptyPicture() {
        TestBackend.use("no-orders")
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), OrderActivity::class.java).putExtra("type", 3)
        val orders = Robolectric.buildActivity(OrderActivity::class.java, intent).setup().get()
        assertEquals(3, orders.mViewPager.currentItem)
        assertEquals(3, orders.tabLayout.currentTab)
        val receive = page(orders, "WAIT_RECEIVE")
        waitUntil { receive.recyclerView.rows().size == 1 }
        val empty = receive.recyclerView.rows()[0].findViewById<android.widget.ImageView>(R.id.img)
        assertEquals(R.drawable.order_empty, shadowOf(empty.drawable).createdFromResId)
    }

    @After
    fun tearDown() {
        PayTask.answerPaid(false)
    }

    /** The pay-way sheet the page opens, once it has asked for the balance and is shown. */
    private fun paySheet(page: OrderFragment): android.app.Dialog {
        TestBackend.take("/api/v1/account/accounts/my_income")
        waitUntil { page.childFragmentManager.fragments.any { it is BottomPayWayDialog } }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return page.childFragmentManager.fragments.filterIsInstance<BottomPayWayDialog>().single().dialog!!
    }

    private lateinit var controller: ActivityController<OrderActivity>

    /** My orders on the all tab, as the mine tab opens them, once its rows are shown. */
    private fun allOrders(): Pair<OrderActivity, OrderFragment> {
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), OrderActivity::class.java).putExtra("type", 0)
        controller = Robolectric.buildActivity(OrderActivity::class.java, intent).setup()
        val orders = controller.get()
        val all = page(orders, "ALL")
        waitUntil { all.recyclerView.rows().size == 3 }
        repeat(2) { TestBackend.take(list) } // the ALL and WAIT_PAY pages' first requests, in either order
        TestBackend.server.clearRequests()
        return orders to all
    }

    /** Taps the label under an order row. */
    private fun tap(all: OrderFragment, row: Int, label: String) {
        val labels = all.recyclerView.rows()[row].findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.labelRecyclerView)
        (0 until labels.childCount).map { labels.getChildAt(it) }
                .single { it.findViewById<TextView>(R.id.label).text.toString() == label }.performClick()
    }

    /** Answers the confirm dialog shown last with its yes button. */
    private fun yes() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes).performClick()

    @Test
    fun cancelDeleteAndConfirmReceiptSendTheOrderAndReloadTheList() {
        val (_, all) = allOrders()
        tap(all, 0, "取消订单")
        yes()
        assertEquals("30215", JSONObject(TestBackend.take("/api/v1/order/order/cancel_order").body).getString("orderId"))
        assertEquals("type=ALL&from=&direct=next&size=15", TestBackend.take(list).query)
        waitUntil { all.recyclerView.rows().size == 3 }

        tap(all, 2, "删除订单")
        yes()
        assertEquals("30177", JSONObject(TestBackend.take("/api/v1/order/order/delete_order").body).getString("orderId"))
        TestBackend.take(list)
        waitUntil { all.recyclerView.rows().size == 3 }

        tap(all, 1, "确认收货")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.no).performClick()
        tap(all, 1, "确认收货")
        yes()
        assertEquals("30198", JSONObject(TestBackend.take("/api/v1/order/order/confirm_order").body).getString("orderId"))
        TestBackend.take(list)
        assertEquals(1, TestBackend.server.requests().count { it.path.endsWith("confirm_order") })
    }

    @Test
    fun refusedOrderActionShowsTheServersWordAndKeepsTheList() {
        TestBackend.use("order-action-refused")
        val (_, all) = allOrders()
        tap(all, 0, "取消订单")
        yes()
        TestBackend.take("/api/v1/order/order/cancel_order")
        waitUntil { ShadowToast.getTextOfLatestToast() == "订单已发货，不能取消" }
        assertNull(TestBackend.server.takeRequest(list, 300))
    }

    @Test
    fun unpaidOrderPaidAgainInAlipay() {
        val (orders, all) = allOrders()
        tap(all, 0, "立即付款")
        val sheet = paySheet(all)
        assertEquals("¥114.8", sheet.findViewById<TextView>(R.id.totalMoney).text.toString())
        PayTask.answerPaid(true)
        sheet.findViewById<View>(R.id.ensureReFound).performClick()
        val paid = JSONObject(TestBackend.take("/api/v1/pay/pay/pay").body)
        assertEquals("[\"30215\"]", paid.getJSONArray("orderIdList").toString())
        assertEquals("AlipayApp", paid.getString("payType"))
        assertEquals("114.80", paid.getString("totalAmount"))
        waitUntil { ShadowToast.getTextOfLatestToast() == "支付成功" }
        assertEquals(PaySuccessActivity::class.java.name, shadowOf(orders).nextStartedActivity.component!!.className)
    }

    @Test
    fun unpaidOrderLeftInAlipayStaysUnpaid() {
        val (orders, all) = allOrders()
        tap(all, 0, "立即付款")
        paySheet(all).findViewById<View>(R.id.ensureReFound).performClick()
        TestBackend.take("/api/v1/pay/pay/pay")
        waitUntil { ShadowToast.getTextOfLatestToast() == "用户中途取消" }
        assertNull(shadowOf(orders).nextStartedActivity)
    }

    @Test
    fun unpaidOrderPaidFromTheBalanceWithThePayPassword() {
        TestBackend.use("balance-rich", "pay-confirmed")
        val (orders, all) = allOrders()
        tap(all, 0, "立即付款")
        val sheet = paySheet(all)
        sheet.findViewById<View>(R.id.radioButton3).performClick()
        sheet.findViewById<View>(R.id.ensureReFound).performClick()
        typePayPasswordWhenAsked("135790")
        val paid = JSONObject(TestBackend.take("/api/v1/pay/pay/pay").body)
        assertEquals("BalancePay", paid.getString("payType"))
        assertEquals("114.80", paid.getString("balanceAmount"))
        assertEquals("135790".MD5(), paid.getString("payPwd"))
        waitUntil { ShadowToast.getTextOfLatestToast() == "支付成功" }
        assertEquals(PaySuccessActivity::class.java.name, shadowOf(orders).nextStartedActivity.component!!.className)
    }

    @Test
    fun logisticsContactAndReviewFromTheRows() {
        val (orders, all) = allOrders()
        tap(all, 1, "联系客服")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val contact = all.childFragmentManager.fragments.filterIsInstance<BottomContactDialog>().single().dialog!!
        contact.findViewById<View>(R.id.qq).performClick()
        assertEquals("本机未安装QQ应用", ShadowToast.getTextOfLatestToast())
        contact.findViewById<View>(R.id.phone).performClick()
        assertEquals("tel:4008005678", shadowOf(orders).nextStartedActivity.dataString)

        tap(all, 1, "查看物流")
        val track = shadowOf(orders).nextStartedActivity
        assertEquals(TrackLogisActivity::class.java.name, track.component!!.className)
        assertEquals("YT2406120198", track.getStringExtra("expressNum"))

        tap(all, 2, "立即评价")
        val review = shadowOf(orders).nextStartedActivity
        assertEquals(AddCommendActivity::class.java.name, review.component!!.className)
        val reviews = review.getParcelableExtra<CommitCommentData>("commentDtaList")!!
        assertEquals(30177, reviews.orderId)
        assertEquals(listOf(50377 to 1102), reviews.commentGoodsList!!.map { it.orderGoodsId to it.goodsId })
        assertEquals(listOf("https://img.example.com/goods/1102.png"), review.getStringArrayListExtra("listImgs"))
    }

    @Test
    fun unpaidOrdersPaidTogetherAndADxtOrderWithThePayPassword() {
        TestBackend.use("wait-pay-orders")
        val (orders, _) = allOrders()
        orders.tabLayout.getChildAt(1).performClick()
        val unpaid = page(orders, "WAIT_PAY")
        waitUntil { unpaid.recyclerView.rows().size == 3 }
        assertEquals(View.VISIBLE, unpaid.order_info.visibility)
        unpaid.mButtonTotalPay.performClick()
        assertEquals("请选择付款订单哦", ShadowToast.getTextOfLatestToast())

        unpaid.mCheckBoxChooseAll.performClick()
        assertEquals("159.8", unpaid.payMoney.text.toString())
        assertEquals("¥7", unpaid.dxtMoney.text.toString())
        unpaid.mButtonTotalPay.performClick()
        paySheet(unpaid).findViewById<View>(R.id.ensureReFound).performClick()
        val together = JSONObject(TestBackend.take("/api/v1/pay/pay/pay").body)
        assertEquals("[\"30215\",\"30216\"]", together.getJSONArray("orderIdList").toString())
        assertEquals("159.8", together.getString("totalAmount"))
        assertEquals("7", together.getString("discountAmount"))
        waitUntil { ShadowToast.getTextOfLatestToast() == "用户中途取消" }

        TestBackend.server.clearRequests()
        tap(unpaid, 2, "立即付款")
        typePayPasswordWhenAsked("135790")
        val dxt = JSONObject(TestBackend.take("/api/v1/pay/pay/pay").body)
        assertEquals("TokenPay", dxt.getString("payType"))
        assertEquals("120", dxt.getString("totalAmount"))
        assertEquals("135790".MD5(), dxt.getString("payPwd"))
        waitUntil { ShadowToast.getTextOfLatestToast() == "支付成功" }
        assertEquals("type=WAIT_PAY&from=&direct=next&size=15", TestBackend.take(list).query)
    }

    /** A page of orders that fails to come is asked for again from the same order, not from the first. */
    @Test
    fun aFailedLoadMoreAsksForTheSamePageAgain() {
        val (_, all) = allOrders()
        TestBackend.offline {
            all.refreshLayout.autoLoadMore()
            waitUntil { all.refreshLayout.autoLoadMore() }
        }
        waitUntil { all.refreshLayout.autoLoadMore() }
        assertEquals("type=ALL&from=30177&direct=next&size=15", TestBackend.take(list).query)
    }

    /** The pay-way sheet of a screen the system recreates closes, as its order is gone with the old screen. */
    @Test
    fun payWaySheetOfARecreatedScreenCloses() {
        val (_, all) = allOrders()
        tap(all, 0, "立即付款")
        paySheet(all)
        controller.recreate()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf<BottomPayWayDialog>(), page(controller.get(), "ALL").childFragmentManager.fragments.filterIsInstance<BottomPayWayDialog>())
    }

    /** A balance that comes after the screen is closed opens nothing, as the page's requests go with it. */
    @Test
    fun aBalanceThatComesAfterTheScreenClosedOpensNothing() {
        val (_, all) = allOrders()
        tap(all, 0, "立即付款")
        TestBackend.server.takeRequest("/api/v1/account/accounts/my_income", 5000)
        var crash: Throwable? = null
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler { crash = it } // where a device's app would end
        try {
            controller.pause().stop().destroy()
            repeat(50) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(10) }
        } finally {
            io.reactivex.plugins.RxJavaPlugins.reset()
        }
        assertNull(crash)
    }

    /** An unpaid order paid while the connection is down is told it failed, and the sheet closes. */
    @Test
    fun unpaidOrderPaidWithNoConnectionIsToldItFailed() {
        val (orders, all) = allOrders()
        tap(all, 0, "立即付款")
        val sheet = paySheet(all)
        TestBackend.offline {
            sheet.findViewById<View>(R.id.ensureReFound).performClick()
            waitUntil { ShadowToast.getTextOfLatestToast() == "支付失败" }
        }
        assertEquals(false, sheet.isShowing)
        assertNull(shadowOf(orders).nextStartedActivity)
    }
}
