/*
 * Tests RefoundActivity reached as a user would. fromTheOrderDetail opens OrderDetailActivity for
 * order 30198 under the given scenarios, clicks the goods row's 退款 tag and builds the form from
 * the intent it started. The reason comes from the BottomReasonDialog sheet. ensureReFound posts
 * the goods id, reason, note and amount; on success the form finishes and opens the progress
 * screen with the service phone. A missing reason sends nothing, and a refusal shows the server's
 * message and keeps the form open.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.idleFor
import com.j176163009.gkv.mvp.view.widget.dialog.BottomReasonDialog
import com.j176163009.gkv.rows
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.activity_refound.*
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J66, J82, J202, J80: a return asked for a goods item of a shipped order, with a reason, then its progress. */
@RunWith(RobolectricTestRunner::class)
class RefoundActivityTest {

    private val refund = "/api/v1/order/order/refund"

    /** The order detail of order 30198, as its row opens it, then its goods item's refund tag. */
    private fun fromTheOrderDetail(vararg scenarios: String): RefoundActivity {
        // Scenarios are applied before the detail opens, so its requests already see them; with no
        // arguments the default answers are used.
        TestBackend.use(*scenarios)
        val detail = Robolectric.buildActivity(OrderDetailActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity::class.java).putExtra("orderId", "30198")).setup().get()
        val list = detail.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.rows().size == 2 }
        val tag = list.rows()[0].findViewById<TextView>(R.id.tag)
        assertEquals("退款", tag.text.toString())
        tag.performClick()
        // The order detail finishes as soon as its tag starts the form.
        assertTrue(detail.isFinishing)
        val started = shadowOf(detail).nextStartedActivity
        assertEquals("退货", started.getStringExtra("refundType"))
        return Robolectric.buildActivity(RefoundActivity::class.java, started).setup().get()
    }

    @Test
    fun returnWithAChosenReasonIsSentAndItsProgressShown() {
        val form = fromTheOrderDetail()
        assertEquals("四川爱媛果冻橙 5斤装", form.courierName.text.toString())
        assertEquals("¥39.9", form.goodsPrice.text.toString())
        form.refoundReason.performClick()
        // Showing the sheet commits asynchronously, so the main looper is idled before the
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = form.supportFragmentManager.fragments.filterIsInstance<BottomReasonDialog>().single().dialog!!
        val reasons = sheet.findViewById<RecyclerView>(R.id.recyclerView).rows()
        assertEquals(listOf("我不想要了", "质量/颜色/尺码不符", "其他"), reasons.map { it.findViewById<TextView>(R.id.reason).text.toString() })
        // Selecting row 1 only marks it; the text reaches refoundReason when the sheet's own
        // ensureReFound confirms.
        reasons[1].performClick()
        sheet.findViewById<View>(R.id.ensureReFound).performClick()
        assertEquals("质量/颜色/尺码不符", form.refoundReason.text.toString())
        form.refundNote.setText("橙子有两个坏了")
        form.ensureReFound.performClick()

        val sent = JSONObject(TestBackend.take(refund).body)
        assertEquals("50402", sent.getString("orderGoodsId"))
        assertEquals("质量/颜色/尺码不符", sent.getString("refundReason"))
        assertEquals("橙子有两个坏了", sent.getString("refundNote"))
        // refundAmount is sent as a number equal to the item price 39.9, and the 0.0 delta demands
        // an exact double.
        assertEquals(39.9, sent.getDouble("refundAmount"), 0.0)
        waitUntil { form.isFinishing }
        val started = shadowOf(form).nextStartedActivity
        assertEquals(ReFoundDetailActivity::class.java.name, started.component!!.className)
        // The service phone passed here is what the call button later dials.
        assertEquals("4008005678", started.getStringExtra("phone"))

        val progress = Robolectric.buildActivity(ReFoundDetailActivity::class.java, started).setup().get()
        assertEquals("orderGoodsId=50402", TestBackend.take("/api/v1/order/order/get_refund_detail").query)
        val text = { id: Int -> progress.findViewById<TextView>(id).text.toString() }
        waitUntil { text(R.id.state) == "退款申请已提交，请耐心等待商家处理！" }
        // While the refund is pending, the rejectReason view shows the automatic-refund notice and
        // refoundAgain is hidden, unlike in the refused case.
        assertEquals("系统将在48小时之内自动退款", text(R.id.rejectReason))
        assertEquals(View.GONE, progress.findViewById<View>(R.id.refoundAgain).visibility)
        progress.findViewById<View>(R.id.call).performClick()
        val dial = shadowOf(progress).nextStartedActivity
        // ACTION_DIAL only opens the dialer with the number filled in.
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:4008005678", dial.dataString)
    }

    @Test
    fun withoutAReasonNothingIsSent() {
        val form = fromTheOrderDetail()
        form.ensureReFound.performClick()
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast())
        // The form must send no refund request: takeRequest gives null when none arrives within
        // 300.
        assertNull(TestBackend.server.takeRequest(refund, 300))
    }

    @Test
    fun refusedRequestShowsTheServersWordAndStays() {
        val form = fromTheOrderDetail("refund-refused")
        form.refoundReason.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Confirming the sheet without picking a row sends its first reason, 我不想要了, as checked
        // below.
        form.supportFragmentManager.fragments.filterIsInstance<BottomReasonDialog>().single().dialog!!
                .findViewById<View>(R.id.ensureReFound).performClick()
        form.ensureReFound.performClick()
        assertEquals("我不想要了", JSONObject(TestBackend.take(refund).body).getString("refundReason"))
        waitUntil { ShadowToast.getTextOfLatestToast() == "该商品已超过售后期" }
        // Time is let pass after the toast, so a delayed finish would also be caught.
        idleFor(1)
        assertFalse(form.isFinishing)
    }
}
