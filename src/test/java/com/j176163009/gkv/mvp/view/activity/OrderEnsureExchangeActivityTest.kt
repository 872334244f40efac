/*
 * Reaches OrderEnsureExchangeActivity the way a user does, from a goods detail page in the
 * "goods-exchange" scenario. The exchange sheet is shown, the first value of each attribute row is
 * picked and confirmed, and the intent the detail page then starts is built into the confirmation.
 * One test places the order and pays it with the pay password, checking the place and pay bodies.
 * The other places it offline and checks the network toast and that the page stays open.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.extensions.MD5
import com.j176163009.gkv.extensions.saveValue
import com.j176163009.gkv.mvp.view.widget.dialog.BottomGoodsExChangeDialog
import com.j176163009.gkv.rows
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.activity_order_ensure_exchange.*
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowToast
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J70: goods exchanged for DXT from their detail page, the order placed and paid with the pay password. */
@RunWith(RobolectricTestRunner::class)
class OrderEnsureExchangeActivityTest {

    /** The goods detail's DXT exchange, white M picked in its sheet, then the exchange confirmation. */
    private fun open(): OrderEnsureExchangeActivity {
        val app = RuntimeEnvironment.getApplication()
        // Stored before the detail activity is created, as is the scenario the detail request is
        // answered from.
        app.saveValue("user_state", true)
        TestBackend.use("goods-exchange")
        val goods = Robolectric.buildActivity(GoodsDetailActivity::class.java,
                Intent(app, GoodsDetailActivity::class.java).putExtra("goodsId", 3021)).setup().get()
        TestBackend.take("/api/v1/commodity/goods/get_detail")
        // The name is awaited because the detail arrives asynchronously.
        waitUntil { goods.findViewById<TextView>(R.id.exchange_goods_name).text.toString() == "纯棉短袖T恤" }
        goods.findViewById<View>(R.id.freeExchange).performClick()
        // Idling runs the transaction that shows the sheet; single fails if no sheet or several
        // sheets were added.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = goods.supportFragmentManager.fragments.filterIsInstance<BottomGoodsExChangeDialog>().single().dialog!!
        val attrs = sheet.findViewById<RecyclerView>(R.id.cartRecyclerView).rows()
        // Clicking child 0 of every attribute row picks one full combination before confirming.
        for (attr in attrs) (attr.findViewById<ViewGroup>(R.id.attrValues)).getChildAt(0).performClick()
        sheet.findViewById<View>(R.id.mButtonCartEnsure).performClick()
        TestBackend.take("/api/v1/order/order/get_exchange_confirm_order")
        var started: Intent? = null
        // Polls because the detail page starts the confirmation only after the confirm answer
        // arrives.
        waitUntil { started = shadowOf(goods).nextStartedActivity; started != null }
        return Robolectric.buildActivity(OrderEnsureExchangeActivity::class.java, started).setup().get()
    }

    @Test
    fun exchangeOrderPlacedAndPaidWithDxt() {
        val order = open()
        assertEquals("王晓", order.name.text.toString())
        assertEquals("棉语生活馆", order.title_checkBox.text.toString())
        // The price is 88 DXT, which comes back as totalTokenAmount "88".
        assertEquals("88DXT", order.payMoney.text.toString())
        // A note typed into orderHint must come back as userNote in the place body.
        order.orderHint.setText("周末送")
        order.ensurePay.performClick()
        val placed = JSONObject(TestBackend.take("/api/v1/order/order/exchange_place_order").body)
        assertEquals("31", placed.getString("addressId"))
        assertEquals("88", placed.getString("totalTokenAmount"))
        assertEquals("1", placed.getString("deliveryType"))
        assertEquals("3021", placed.getString("goodsId"))
        assertEquals("周末送", placed.getString("userNote"))

        // The password is asked after the order is placed. It is sent as its MD5 with the TokenPay
        // type.
        typePayPasswordWhenAsked("135790")
        val paid = JSONObject(TestBackend.take("/api/v1/pay/pay/pay").body)
        assertEquals("P202406131624112", paid.getString("payNo"))
        assertEquals("TokenPay", paid.getString("payType"))
        assertEquals("135790".MD5(), paid.getString("payPwd"))
        waitUntil { order.isFinishing }
        assertEquals(PaySuccessActivity::class.java.name, shadowOf(order).nextStartedActivity.component!!.className)
    }

    @Test
    fun placingWithoutANetworkSaysSoAndStays() {
        val order = open()
        TestBackend.offline {
            order.ensurePay.performClick()
            // Inside offline the place request fails and the network-failure toast is awaited.
            // After the block the page has not finished.
            waitUntil { ShadowToast.getTextOfLatestToast() == "网络连接失败，请检查网络" }
        }
        assertFalse(order.isFinishing)
    }
}
