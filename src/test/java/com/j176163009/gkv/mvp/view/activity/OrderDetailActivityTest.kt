/*
 * Drives a shipped order from the orders list to its detail page under Robolectric. The order list
 * is built with type 0, and its "ALL" fragment fills from the test backend. Tapping the goods of
 * the second order row starts the detail activity with that order's id. The detail activity is
 * then built from the captured intent, and the test checks the request it sent, the fields it
 * shows, the clipboard after the copy button, and the activity the logistics label starts. Each
 * step uses the intent or request produced by the step before it, so the steps must run in this
 * order.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.mvp.view.fragment.OrderFragment
import com.j176163009.gkv.rows
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.fragment_order.*
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J64, J65: an order opened from its row in my orders, its number copied and its shipment tracked. */
@RunWith(RobolectricTestRunner::class)
class OrderDetailActivityTest {

    @Before
    fun setUp() {
        // Resets the backend to its default scenario before each test, since the ids, names and
        // amounts asserted below come from it.
        TestBackend.use()
    }

    @Test
    fun shippedOrderFromItsRowIsShownCopiedAndTracked() {
        val app = RuntimeEnvironment.getApplication()
        val orders = Robolectric.buildActivity(OrderActivity::class.java,
                Intent(app, OrderActivity::class.java).putExtra("type", 0)).setup().get()
        // single throws unless exactly one OrderFragment has type "ALL", so the test fails at once
        // if there are none or several.
        val all = orders.supportFragmentManager.fragments.filterIsInstance<OrderFragment>().single { it.orderType == "ALL" }
        // The list loads asynchronously, so the test waits for all three rows. Row 1's goods sit
        // in a nested RecyclerView, and the click goes to that inner list's first row.
        waitUntil { all.recyclerView.rows().size == 3 }
        all.recyclerView.rows()[1].findViewById<RecyclerView>(R.id.orderRecyclerView).rows()[0].performClick()
        val started = shadowOf(orders).nextStartedActivity
        assertEquals("30198", started.getStringExtra("orderId"))

        val detail = Robolectric.buildActivity(OrderDetailActivity::class.java, started).setup().get()
        // take consumes the recorded request. Its query must be exactly orderId=30198, the id
        // carried by the intent.
        assertEquals("orderId=30198", TestBackend.take("/api/v1/order/order/get_user_order_detail").query)
        val text = { id: Int -> detail.findViewById<TextView>(id).text.toString() }
        // The status is awaited because the detail arrives asynchronously. The other fields are
        // read only after it, once they are bound.
        waitUntil { text(R.id.orderStatus) == "卖家已发货" }
        assertEquals("王晓", text(R.id.name))
        assertEquals("浙江省杭州市 西湖区文三路 90 号 3 幢 501", text(R.id.address))
        assertEquals("快递邮寄", text(R.id.quickPay))
        assertEquals("O202406121430198", text(R.id.orderNum))
        val list = detail.findViewById<RecyclerView>(R.id.recyclerView).rows()
        assertEquals("四川爱媛果冻橙 5斤装", list[0].findViewById<TextView>(R.id.goods_name).text.toString())
        // Row 0 of the detail list holds the goods. Row 1 holds the total and the label list read
        // below.
        assertEquals("￥39.9", list[1].findViewById<TextView>(R.id.totalMoney).text.toString())

        detail.findViewById<TextView>(R.id.copy).performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("O202406121430198", clip.getItemAt(0).text.toString())

        val labels = list[1].findViewById<RecyclerView>(R.id.labelRecyclerView).rows()
        assertEquals(listOf("联系客服", "查看物流"), labels.map { it.findViewById<TextView>(R.id.label).text.toString() })
        // Index 1 is "查看物流" (view logistics), so the click must start TrackLogisActivity with the
        // express number.
        labels[1].performClick()
        val track = shadowOf(detail).nextStartedActivity
        assertEquals(TrackLogisActivity::class.java.name, track.component!!.className)
        assertEquals("YT2406120198", track.getStringExtra("expressNum"))
    }
}
