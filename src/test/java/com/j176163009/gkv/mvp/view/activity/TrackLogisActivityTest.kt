/*
 * Opens the tracking screen for one express number and checks the request's query, the summary
 * fields and the rows built from the trace. The rows are an address row followed by one row per
 * trace node, the last using the hint note view. The note holding the courier's phone number
 * carries a ClickableSpan whose click starts a dial intent for that number.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.rows
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.activity_track_logis.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J116, J216: a shipment is tracked, and the courier's number in a note is dialled. */
@RunWith(RobolectricTestRunner::class)
class TrackLogisActivityTest {

    @Test
    fun shipmentIsTrackedAndTheCourierDialled() {
        TestBackend.use()
        val activity = Robolectric.buildActivity(TrackLogisActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), TrackLogisActivity::class.java)
                        .putExtra("expressNum", "YT2095443187216")).setup().get()
        assertEquals("expressNum=YT2095443187216", TestBackend.take("/api/v1/order/order/get_order_express_info").query)
        // Four rows: the address, then three trace nodes.
        waitUntil { activity.recyclerView.adapter!!.itemCount == 4 }
        assertEquals("在途中", activity.state.text.toString())
        assertEquals("圆通速递", activity.courierName.text.toString())
        assertEquals("YT2095443187216", activity.new_time.text.toString())

        val rows = activity.recyclerView.rows()
        assertEquals("收货地址：浙江省杭州市西湖区文三路 259 号 3 幢 502 室",
                rows[0].findViewById<TextView>(R.id.accept_address).text.toString())
        assertEquals("在途中", rows[1].findViewById<TextView>(R.id.node_status).text.toString())
        val note = rows[1].findViewById<TextView>(R.id.node_note)
        assertEquals("【杭州市】快件已到达西湖区文三路营业点，派件员：王师傅，电话：13957124608，正在派件", note.text.toString())
        // The last node shows its text in the hint note view rather than the plain note.
        assertEquals("【金华市】商家已发货", rows[3].findViewById<TextView>(R.id.node_hint_note).text.toString())
        // drop(1) skips the address row; only the shape of each date and time is checked, not its
        // value.
        for (row in rows.drop(1)) {
            val date = row.findViewById<TextView>(R.id.trace_date).text.toString()
            val time = row.findViewById<TextView>(R.id.trace_time).text.toString()
            assertEquals(true, Regex("\\d{4}-\\d{2}-\\d{2}").matches(date) && Regex("\\d{2}:\\d{2}").matches(time))
        }

        val spanned = note.text as Spanned
        // single() fails unless exactly one clickable span is in the note.
        spanned.getSpans(0, spanned.length, ClickableSpan::class.java).single().onClick(note)
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The dial intent's data is a tel: URI built from the number inside the note.
        assertEquals(Uri.parse("tel:13957124608"), dial.data)
    }
}
