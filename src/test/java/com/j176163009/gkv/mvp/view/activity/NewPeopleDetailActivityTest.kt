/*
 * Opens NewPeopleDetailActivity through FromMall with a plain intent and no extras, then checks
 * the first page request, the goods row's texts and the goods detail that row leads to.
 */
package com.j176163009.gkv.mvp.view.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.rows
import com.j176163009.gkv.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J61: the new-user offers (opened from the mall's entries and the home pop-up, without extras), one opened. */
@RunWith(RobolectricTestRunner::class)
class NewPeopleDetailActivityTest {

    @Before
    fun setUp() {
        TestBackend.use()
    }

    @Test
    fun offersListedAndOneOpened() {
        // FromMall.start builds the activity from the given intent.
        val offers = FromMall.start<NewPeopleDetailActivity>(android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), NewPeopleDetailActivity::class.java))
        // The list asks for page 1 in pages of 12.
        assertEquals("pageNum=1&pageSize=12", TestBackend.take("/api/v1/activity/activity/get_new_exclusive_list").query)
        val list = offers.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.adapter!!.itemCount == 2 } // the coloured header and the goods
        // Row 0 is the header, so the goods are row 1.
        val goods = list.rows()[1]
        assertEquals("纯棉家居裤", goods.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("¥49", goods.findViewById<TextView>(R.id.nowMoney).text.toString())
        assertEquals("¥99", goods.findViewById<TextView>(R.id.originalPrice).text.toString())
        // follow runs the tap and returns a GoodsDetailActivity, whose intent is checked below.
        val detail = FromMall.follow<GoodsDetailActivity>(offers) { goods.performClick() }
        // The goods id travels as an int extra.
        assertEquals(3022, detail.intent.getIntExtra("goodsId", 0))
    }
}
