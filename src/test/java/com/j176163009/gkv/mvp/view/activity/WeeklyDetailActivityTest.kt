/*
 * Opens the weekly list the way the mall does, with no extras, and checks the requests it sends
 * and the goods row it shows. It then follows a goods row into its detail page and shares the list
 * itself. Rows appear only after the response arrives, so the test waits before reading them.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.mvp.view.widget.ShareContent
import com.j176163009.gkv.rows
import com.j176163009.gkv.waitUntil
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** J135: the weekly list (opened from the mall's entries without extras): its poster, then its goods, one opened, the page shared. */
@RunWith(RobolectricTestRunner::class)
class WeeklyDetailActivityTest {

    @Before
    fun setUp() {
        TestBackend.use()
    }

    @Test
    fun posterThenGoodsOpenedAndShared() {
        val weekly = FromMall.start<WeeklyDetailActivity>(Intent(RuntimeEnvironment.getApplication(), WeeklyDetailActivity::class.java))
        // The poster-map request is taken, but its query is not checked.
        TestBackend.take("/api/v1/common/commons/get_poster_map")
        // The first page of goods, twelve at a time.
        assertEquals("pageNum=1&pageSize=12", TestBackend.take("/api/v1/commodity/goods/get_week_goods_list").query)
        val list = weekly.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.adapter!!.itemCount == 2 } // the coloured header and the goods
        // Row 0 is the header, so the goods sit at index 1.
        val goods = list.rows()[1]
        assertEquals("高山云雾绿茶", goods.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("¥128", goods.findViewById<TextView>(R.id.nowMoney).text.toString())
        val detail = FromMall.follow<GoodsDetailActivity>(weekly) { goods.performClick() }
        assertEquals(3310, detail.intent.getIntExtra("goodsId", 0))

        // Shares already recorded are counted first, so drop leaves only the one this click makes,
        // and single fails on none or on more than one.
        val shared = ShareAction.shared().size
        weekly.findViewById<View>(R.id.imageRight).performClick()
        ShareAction.openBoard()!!.tap(SHARE_MEDIA.QQ)
        val share = ShareAction.shared().drop(shared).single()
        assertEquals(ShareContent.weekly_url, (share.media as UMWeb).toUrl())
    }
}
