/*
 * Opens the recommended stores from the mall tab, then checks the second row's name. It follows
 * two taps on that row: the goods picture opens the goods detail, and the row itself opens the
 * store.
 */
package com.j176163009.gkv.mvp.view.activity

import android.widget.TextView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.rows
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.activity_good_shop.*
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J27: the recommended stores from the mall, a store and one of its goods opened. */
@RunWith(RobolectricTestRunner::class)
class GoodShopActivityTest {

    @Before
    fun setUp() {
        TestBackend.use()
    }

    @Test
    fun storesListedAndTheirGoodsAndStoreOpened() {
        val shops = FromMall.tap<GoodShopActivity>(R.id.goodStore)
        TestBackend.take("/api/v1/common/commons/store_recommended")
        waitUntil { shops.recyclerView.adapter!!.itemCount == 2 }
        // The second row is the one checked.
        val tea = shops.recyclerView.rows()[1]
        assertEquals("山野茶铺", tea.findViewById<TextView>(R.id.store_name).text.toString())
        val goods = FromMall.follow<GoodsDetailActivity>(shops) { tea.findViewById<android.view.View>(R.id.img2).performClick() }
        // The goods picture opens the detail with an Int goods id.
        assertEquals(3311, goods.intent.getIntExtra("goodsId", 0))
        val store = FromMall.follow<StoreFirstActivity>(shops) { tea.findViewById<android.view.View>(R.id.rv_store).performClick() }
        // The store row opens the store with its id as a string. Each follow takes its own intent,
        // so the two taps are checked separately.
        assertEquals("4107", store.intent.getStringExtra("storeId"))
    }
}
