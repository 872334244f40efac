/*
 * Opens the frozen record screen and lets it ask for the token price and the first ten records. It
 * then checks the price stored from that answer, and that the header total and each row are valued
 * in yuan at that price.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Looper
import android.widget.TextView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.extensions.getString
import com.j176163009.gkv.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J25: frozen DXT, each record and the total with its worth in yuan at the token price. */
@RunWith(RobolectricTestRunner::class)
class FrozenRecordActivityTest {

    @Before
    fun setUp() {
        TestBackend.use()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun frozenRecordsValuedAtTheTokenPrice() {
        val activity = Robolectric.buildActivity(FrozenRecordActivity::class.java).setup().get()
        // The price request comes first; its answer is stored and read back below under dxtPrice.
        TestBackend.take("/api/v1/common/commons/get_token_price")
        assertEquals("pageNum=1&pageSize=10", TestBackend.take("/api/v1/account/accounts/get_token_frozen_record").query)
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        // Three children: the header and two records.
        waitUntil { list.childCount == 3 }
        assertEquals("1.25", activity.getString("dxtPrice"))
        val header = list.getChildAt(0)
        assertEquals("-150.5", header.findViewById<TextView>(R.id.goldNum).text.toString())
        // The total of 150.5 × 1.25 = 188.125 is shown in full, with three decimals.
        assertEquals("≈￥188.125", header.findViewById<TextView>(R.id.amount).text.toString())
        val row = list.getChildAt(1)
        assertEquals("-100", row.findViewById<TextView>(R.id.amount).text.toString())
        // A record of 100 × 1.25 = 125 is shown with no decimals.
        assertEquals("≈￥125", row.findViewById<TextView>(R.id.money).text.toString())
    }
}
