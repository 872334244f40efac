/*
 * Reaches the daily specials screen the way a user does, by tapping its entry on the mall tab. It
 * then checks the first row, that tapping the row opens the goods detail with that row's goods id,
 * and that sharing hands a request to the WeChat SDK.
 */
package com.j176163009.gkv.mvp.view.activity

import android.widget.TextView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.rows
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.activity_daily_sale.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** J17, J18: the daily specials from the mall, a special opened, the list shared as a mini-program card. */
@RunWith(RobolectricTestRunner::class)
class DailySaleActivityTest {

    @Before
    fun setUp() {
        TestBackend.use()
    }

    @Test
    fun specialsListedOpenedAndShared() {
        val daily = FromMall.tap<DailySaleActivity>(R.id.daily_sale)
        waitUntil { daily.recyclerView.adapter!!.itemCount == 2 }
        val first = daily.recyclerView.rows()[0]
        assertEquals("纯棉四件套", first.findViewById<TextView>(R.id.goodsName).text.toString())
        assertEquals("¥159", first.findViewById<TextView>(R.id.newPrice).text.toString())

        val detail = FromMall.follow<GoodsDetailActivity>(daily) { first.performClick() }
        // The goods id travels as an Int extra, so it is read with getIntExtra.
        assertEquals(1410, detail.intent.getIntExtra("goodsId", 0))

        // The list goes as a mini-program card to the WeChat SDK, which finds no WeChat app here.
        ShadowLog.clear()
        daily.share.performClick()
        // The log was cleared just before the tap, so only lines written by this share can match.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").any { it.msg.startsWith("sendReq failed") })
    }
}
