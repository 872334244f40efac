/*
 * Opens RecommendDetailActivity for special 7 through FromMall, as the mall's banner does. It
 * checks the get_special_list query, opens the goods row into GoodsDetailActivity with that goods'
 * id, and shares the special through the share board, checking the web media's address and title.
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
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** J81, J45: a special activity (opened from the mall's banners with its id), a goods opened, the special shared. */
@RunWith(RobolectricTestRunner::class)
class RecommendDetailActivityTest {

    @Before
    fun setUp() {
        TestBackend.use()
    }

    @Test
    fun specialGoodsListedOpenedAndShared() {
        val special = FromMall.start<RecommendDetailActivity>(Intent(RuntimeEnvironment.getApplication(), RecommendDetailActivity::class.java).putExtra("specialId", 7))
        // The first page is asked for as pageNum 1 with pageSize 15, with the special's id
        // appended.
        assertEquals("pageNum=1&pageSize=15&id=7", TestBackend.take("/api/v1/activity/activity/get_special_list").query)
        val list = special.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.adapter!!.itemCount == 2 } // the banner header and the goods
        val goods = list.rows()[1]
        assertEquals("¥69", goods.findViewById<TextView>(R.id.nowMoney).text.toString())
        // follow runs the click inside the special page and returns the GoodsDetailActivity it
        // starts.
        val detail = FromMall.follow<GoodsDetailActivity>(special) { goods.performClick() }
        assertEquals(3021, detail.intent.getIntExtra("goodsId", 0))

        // Counting earlier shares first means only the share made by this click is inspected.
        val shared = ShareAction.shared().size
        special.findViewById<View>(R.id.imageRight).performClick()
        // The share button opens the board; tapping the WEIXIN entry records one share.
        ShareAction.openBoard()!!.tap(SHARE_MEDIA.WEIXIN)
        val web = ShareAction.shared().drop(shared).single().media as UMWeb
        // The actual address and title are passed as assertion messages, so a failure shows them.
        assertTrue(web.toUrl(), web.toUrl().contains("7"))
        assertTrue(web.title, web.title.contains("夏日清凉专场"))
    }
}
