package com.j176163009.gkv.mvp.view.activity

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import androidx.fragment.app.DialogFragment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.extensions.MD5
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.activity_order_easure.*
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import android.widget.EditText
import android.widget.RadioButton
import com.j176163009.gkv.extensions.saveValue
import com.j176163009.gkv.idleFor
import com.j176163009.gkv.mvp.view.widget.dialog.BottomDisTributeWayDialog
import com.j176163009.gkv.mvp.view.widget.dialog.BottomEnsurePayDialog
import com.j176163009.gkv.mvp.view.widget.dialog.ShareFirstDialog
import com.j176163009.gkv.rows
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb
import kotlinx.android.synthetic.main.activity_ship_address.*
import org.robolectric.RuntimeEnvironment

/** J67, J69: the order confirmation opened from the cart, its address, pay way and payment. */
@RunWith(RobolectricTestRunner::class)
class OrderEasureActivityTest {

    private val order = "/api/v1/order/order"
    private val pay = "/api/v1/pay/pay/pay"
    private lateinit var activity: OrderEasureActivity
    private lateinit var controller: ActivityController<OrderEasureActivity>

    @Before
    fun setUp() {
        TestBackend.use()
    }

    /** A test that places an order takes the payment that follows too, so that it can't reach the next test. */
    @After
    fun tearDown() {
        PayTask.answerPaid(false)
    }

    /** The cart's pay button asks for the confirmation and opens it with the answer. */
    private fun open(vararg scenarios: String) {
        TestBackend.use(*scenarios)
        val cart = Robolectric.buildActivity(ShopCartActivity::class.java).setup().get()
        TestBackend.take("/api/v1/order/cart/get_cart_list")
        cart.findViewById<View>(R.id.mButtonShoppingPay).performClick()
        assertEquals("true", JSONObject(TestBackend.take("$order/get_confirm_order").body).getString("isCart"))
        var started: android.content.Intent? = null
        waitUntil { started = shadowOf(cart).nextStartedActivity; started != null }
        controller = Robolectric.buildActivity(OrderEasureActivity::class.java, started).setup()
        activity = controller.get()
        TestBackend.take("/api/v1/account/accounts/my_income")
        waitUntil { activity.radioButton3.text.contains("当前余额") }
    }

    /** The first view with this id in the order list, laid out on a phone-sized screen. */
    private fun <T : View> inList(id: Int): T {
        val list = activity.orderListView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        for (i in 0 until list.childCount) {
            val found = list.getChildAt(i).findViewById<T>(id)
            if (found != null) return found
        }
        throw AssertionError("no view ${activity.resources.getResourceEntryName(id)} in the list")
    }

    /** The dialog of the sheet shown last, once shown. */
    private inline fun <reified T : DialogFragment> sheet(): Dialog {
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<T>().last().dialog!!
    }

    private fun started(from: Activity = activity): String? = shadowOf(from).nextStartedActivity?.component?.className

    @Test
    fun cartOrderPlacedAndLeftUnpaidInAlipayGoesToTheOrders() {
        open()
        assertEquals("王晓", inList<TextView>(R.id.name).text.toString())
        assertEquals("浙江省杭州市 西湖区 文三路 90 号 3 幢 501", inList<TextView>(R.id.address).text.toString())
        assertEquals("小屋优选旗舰店", inList<TextView>(R.id.title_checkBox).text.toString())
        assertEquals("快递邮寄", inList<TextView>(R.id.deliveryWay).text.toString())
        assertEquals("127.8", activity.payMoney.text.toString())
        assertTrue(activity.radioButton1.isChecked)

        activity.ensurePay.performClick()
        val placed = JSONObject(TestBackend.take("$order/place_order").body)
        assertEquals("31", placed.getString("addressId"))
        assertEquals("127.8", placed.getString("totalAmount"))
        assertEquals("true", placed.getString("isCart"))
        val store = placed.getJSONArray("storeOrderList").getJSONObject(0)
        assertEquals("12", store.getString("storeId"))
        assertEquals("1", store.getString("deliveryType"))
        assertEquals("1088", store.getJSONArray("orderGoodsList").getJSONObject(0).getString("goodsId"))
        val paid = JSONObject(TestBackend.take(pay).body)
        assertEquals("P202406131624087", paid.getString("payNo"))
        assertEquals("AlipayApp", paid.getString("payType"))
        assertEquals("0", paid.getString("balanceAmount"))

        waitUntil { activity.isFinishing }
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast())
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(OrderActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("type", 0))
    }

    @Test
    fun alipayPaidOpensTheSuccessPage() {
        open()
        PayTask.answerPaid(true)
        activity.ensurePay.performClick()
        TestBackend.take(pay)
        waitUntil { activity.isFinishing }
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast())
        assertEquals(PaySuccessActivity::class.java.name, started())
    }

    @Test
    fun balanceCoveringTheOrderIsPaidWithThePayPassword() {
        open("balance-rich", "pay-confirmed")
        activity.radioButton3.performClick()
        assertTrue(activity.radioButton3.isChecked)
        assertFalse(activity.radioButton1.isChecked)
        activity.ensurePay.performClick()
        TestBackend.take("$order/place_order")
        typePayPasswordWhenAsked("135790")
        val paid = JSONObject(TestBackend.take(pay).body)
        assertEquals("BalancePay", paid.getString("payType"))
        assertEquals("127.8", paid.getString("balanceAmount"))
        assertEquals("135790".MD5(), paid.getString("payPwd"))
        waitUntil { activity.isFinishing }
        assertEquals(PaySuccessActivity::class.java.name, started())
    }

    @Test
    fun balanceWithWechatSendsTheBalancePartAndStaysUnpaid() {
        open("wechat-prepay")
        activity.radioButton3.performClick()
        activity.radioButton2.performClick()
        assertTrue(activity.radioButton3.isChecked)
        activity.ensurePay.performClick()
        val paid = JSONObject(TestBackend.take(pay).body)
        assertEquals("BalanceAndWxPay", paid.getString("payType"))
        assertEquals("86.4", paid.getString("balanceAmount"))
        waitUntil { activity.isFinishing }
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast())
        assertEquals(OrderActivity::class.java.name, started())
    }

    @Test
    fun refusedOrderStaysOnThePage() {
        open("place-order-refused")
        activity.ensurePay.performClick()
        TestBackend.take("$order/place_order")
        waitUntil { ShadowToast.getTextOfLatestToast() == "商品库存不足" }
        idleFor(1)
        assertFalse(activity.isFinishing)
        assertEquals(null, TestBackend.server.takeRequest(pay, 0))
    }

    @Test
    fun addressPickedFromTheListQuotesTheOrderAgain() {
        open()
        inList<View>(R.id.userInfo).performClick()
        val list = Robolectric.buildActivity(ShipAddressActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        TestBackend.take("/api/v1/account/accounts/get_address_list")
        waitUntil { list.recyclerView.rows().count { it.id == R.id.all } == 2 }
        list.recyclerView.rows().filter { it.id == R.id.all }[1].performClick()
        val quoted = JSONObject(TestBackend.take("$order/get_confirm_order").body)
        assertEquals("true", quoted.getString("isCart"))
        assertEquals("3103", quoted.getString("addressId"))
        assertEquals("王五", inList<TextView>(R.id.name).text.toString())

        activity.ensurePay.performClick()
        assertEquals("3103", JSONObject(TestBackend.take("$order/place_order").body).getString("addressId"))
        TestBackend.take(pay)
    }

    @Test
    fun withoutAnAddressTheHeaderAsksForOne() {
        open("no-address")
        assertEquals(View.GONE, inList<View>(R.id.name).visibility)
        assertEquals(View.GONE, inList<View>(R.id.address).visibility)
        val add = inList<TextView>(R.id.updateAddress)
        assertEquals("添加收货地址", add.text.toString())
        add.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(UpdateAddressActivity::class.java.name, next.component!!.className)
        assertEquals("add", next.getStringExtra("type"))
    }

    /** J208: a pick-up point chosen for the store instead of express delivery. */
    @Test
    fun pickUpPointChosenForTheStoreDropsItsFreight() {
        open()
        inList<View>(R.id.relative_deliveryWay).performClick()
        val dialog = sheet<BottomDisTributeWayDialog>()
        dialog.findViewById<RadioButton>(R.id.radioButton2).performClick()
        val point = dialog.findViewById<TextView>(R.id.deliverPrice)
        assertEquals("请选择", point.text.toString())
        dialog.findViewById<View>(R.id.mButtonCartEnsure).performClick()
        assertEquals("请选择自提地点哦", ShadowToast.getTextOfLatestToast())

        point.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals("12", next.getStringExtra("storeId"))
        val points = Robolectric.buildActivity(ChooseAddressActivity::class.java, next).setup().get()
        TestBackend.take("/api/v1/account/store/get_pick_site_list")
        waitUntil { points.recyclerView.rows().size == 2 }
        points.recyclerView.rows()[1].performClick()
        dialog.findViewById<View>(R.id.mButtonCartEnsure).performClick()
        assertEquals("上门自提", inList<TextView>(R.id.deliveryWay).text.toString())
        assertEquals("¥0.00", inList<TextView>(R.id.transferMoney).text.toString())
        assertEquals("119.8", activity.payMoney.text.toString())

        activity.ensurePay.performClick()
        val store = JSONObject(TestBackend.take("$order/place_order").body).getJSONArray("storeOrderList").getJSONObject(0)
        assertEquals("2", store.getString("deliveryType"))
        assertEquals("22", store.getString("pickSiteId"))
        assertEquals("0.00", store.getString("freight"))
        TestBackend.take(pay)
    }

    /** J192: DXT spent against the store's goods, up to its limit. */
    @Test
    fun dxtDeductionUpToItsLimitLowersThePayable() {
        open()
        inList<View>(R.id.dXT_pay).performClick()
        val dialog = sheet<BottomEnsurePayDialog>()
        val count = dialog.findViewById<EditText>(R.id.mAutoFitEditText)
        assertEquals("50.0", count.text.toString())
        assertEquals("¥6", dialog.findViewById<TextView>(R.id.deduAmount).text.toString())
        count.setText("60")
        dialog.findViewById<View>(R.id.ensureReFound).performClick()
        assertEquals("最多可抵扣¥6", ShadowToast.getTextOfLatestToast())
        count.setText("25")
        assertEquals("¥3.00", dialog.findViewById<TextView>(R.id.deduAmount).text.toString())
        dialog.findViewById<View>(R.id.ensureReFound).performClick()
        assertEquals("-¥3.00", inList<TextView>(R.id.tokenAmount).text.toString())
        assertEquals("124.8", activity.payMoney.text.toString())
        assertEquals("￥3", activity.dxtMoney.text.toString())

        activity.ensurePay.performClick()
        val store = JSONObject(TestBackend.take("$order/place_order").body).getJSONArray("storeOrderList").getJSONObject(0)
        assertEquals("3.00", store.getString("tokenAmount"))
        assertEquals("25", store.getString("payTokenAmount"))
        TestBackend.take(pay)
    }

    /** J68, J194: the store shared for a bigger deduction, which the DXT sheet then offers. */
    @Test
    fun sharingTheStoreRaisesItsDeduction() {
        RuntimeEnvironment.getApplication().saveValue("phone", "13800138000")
        open()
        inList<View>(R.id.activity_share).performClick()
        val share = sheet<ShareFirstDialog>()
        share.findViewById<View>(R.id.share).performClick()
        assertFalse(share.isShowing)
        ShareAction.openBoard().tap(SHARE_MEDIA.WEIXIN)
        waitUntil { share.isShowing }
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())
        assertEquals("再来一次，价格更低哦", share.findViewById<TextView>(R.id.share_hint).text.toString())
        val web = ShareAction.shared().last().media as UMWeb
        assertTrue(web.toUrl().endsWith("/store?id=12"))
        share.findViewById<View>(R.id.close).performClick()

        inList<View>(R.id.dXT_pay).performClick()
        val dialog = sheet<BottomEnsurePayDialog>()
        assertEquals("¥7.50", dialog.findViewById<TextView>(R.id.deduAmount).text.toString())
        assertEquals("62.5", dialog.findViewById<EditText>(R.id.mAutoFitEditText).text.toString())
    }

    /** The share sheet of a screen the system recreates closes, as its store is gone with the old screen. */
    @Test
    fun shareSheetOfARecreatedScreenCloses() {
        open()
        // Shown as the store's share shows it; its tap is skipped, as the app-wide one-second tap
        // guard would carry this test's clock into the tests after it.
        ShareFirstDialog(activity, "小屋优选旗舰店", "https://img.example.com/store/12.png", "6.00",
                "7.5@9@10.5@12@13.5@15", 12, "119.8").show(activity.supportFragmentManager, "")
        sheet<ShareFirstDialog>()
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<ShareFirstDialog>(), controller.get().supportFragmentManager.fragments.filterIsInstance<ShareFirstDialog>())
    }

    /** J68: a store of activity goods only is shared plainly and takes no DXT. */
    @Test
    fun activityGoodsStoreIsSharedPlainlyWithoutDxt() {
        open("activity-goods-order")
        assertEquals(View.GONE, inList<View>(R.id.activity_share).visibility)
        assertFalse(inList<View>(R.id.dXT_pay).isEnabled)
        inList<View>(R.id.share).performClick()
        ShareAction.openBoard().tap(SHARE_MEDIA.QQ)
        val shared = ShareAction.shared().last()
        assertEquals(SHARE_MEDIA.QQ, shared.platform)
        assertTrue((shared.media as UMWeb).toUrl().endsWith("/store?id=12"))
    }

    /** A lone decimal point typed as the DXT count deducts nothing, and confirming it deducts nothing. */
    @Test
    fun aLoneDecimalPointInTheDxtCountDeductsNothing() {
        open()
        inList<View>(R.id.dXT_pay).performClick()
        val dialog = sheet<BottomEnsurePayDialog>()
        dialog.findViewById<EditText>(R.id.mAutoFitEditText).setText(".")
        assertEquals("¥0.00", dialog.findViewById<TextView>(R.id.deduAmount).text.toString())
        dialog.findViewById<View>(R.id.ensureReFound).performClick()
        assertEquals("-¥0.00", inList<TextView>(R.id.tokenAmount).text.toString())
    }

    /** A balance payment whose connection drops is told it failed and goes to the unpaid orders. */
    @Test
    fun balancePaymentLostOnTheWayGoesToTheUnpaidOrders() {
        open("balance-rich")
        activity.radioButton3.performClick()
        activity.ensurePay.performClick()
        TestBackend.take("$order/place_order")
        typePayPasswordWhenAsked("")
        TestBackend.offline {
            typePayPassword("135790")
            waitUntil { activity.isFinishing }
        }
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast())
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(OrderActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("type", 0))
    }
}
