/*
 * Follows a refused refund from OrderDetailActivity for order 30198 under the "refund-failed"
 * scenario. The goods row's tag opens ReFoundDetailActivity, which loads get_refund_detail for
 * goods item 50402 and shows the refusal and the amount. Its retry button starts RefoundActivity
 * again as a repeat request, and that form's hint splits the amount between the payment channel
 * and the balance.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.rows
import com.j176163009.gkv.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J80: a refused return opened from its order's goods item, its reason shown, and asked for again. */
@RunWith(RobolectricTestRunner::class)
class ReFoundDetailActivityTest {

    @Test
    fun refusedReturnShowsWhyAndIsAskedForAgain() {
        TestBackend.use("refund-failed")
        val detail = Robolectric.buildActivity(OrderDetailActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity::class.java).putExtra("orderId", "30198")).setup().get()
        val list = detail.findViewById<RecyclerView>(R.id.recyclerView)
        // Row 0 holds the goods item whose tag is read.
        waitUntil { list.rows().size == 2 }
        val tag = list.rows()[0].findViewById<TextView>(R.id.tag)
        assertEquals("退款失败", tag.text.toString())
        tag.performClick()
        val started = shadowOf(detail).nextStartedActivity
        // payType is only compared as the string "2" that the detail passes on.
        assertEquals("2", started.getStringExtra("payType"))

        val progress = Robolectric.buildActivity(ReFoundDetailActivity::class.java, started).setup().get()
        assertEquals("orderGoodsId=50402", TestBackend.take("/api/v1/order/order/get_refund_detail").query)
        // Reads a TextView's text by id; it is used only after the wait below.
        val text = { id: Int -> progress.findViewById<TextView>(id).text.toString() }
        // The state text appears only once the refund detail answer is applied.
        waitUntil { text(R.id.state) == "很遗憾，退款失败！" }
        assertEquals("退款失败", text(R.id.pleaseWait))
        assertEquals("拒绝理由：商品已拆封，影响二次销售", text(R.id.rejectReason))
        // The amount is shown here with two decimals, while the form's hint below shows ¥39.9.
        assertEquals("¥39.90", text(R.id.refundAmount))

        progress.findViewById<View>(R.id.refoundAgain).performClick()
        val again = shadowOf(progress).nextStartedActivity
        assertEquals(RefoundActivity::class.java.name, again.component!!.className)
        assertEquals("退货", again.getStringExtra("refundType"))
        assertEquals("50402", again.getStringExtra("orderGoodsId"))
        // The default of true means the extra must be present and set to false.
        assertFalse(again.getBooleanExtra("isFirst", true))
        val form = Robolectric.buildActivity(RefoundActivity::class.java, again).setup().get()
        assertEquals("微信退款：¥39.9\n余额退款：¥0.00", form.findViewById<TextView>(R.id.reFoundHint).text.toString())
    }
}
