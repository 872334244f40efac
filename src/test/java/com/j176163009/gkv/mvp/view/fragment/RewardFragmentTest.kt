/*
 * Adds a RewardFragment on top of a MainActivity and walks through the exchange goods list. The
 * test checks the first page request, then a load-more that asks for page 2 and grows the list
 * from four to six rows. It then checks that a goods row opens GoodsDetailActivity, that the rule
 * link in row 0 opens InviteFriendRuleActivity with type "exchange", and that the share button
 * shares ShareContent.exchange_url to QQ.
 */
package com.j176163009.gkv.mvp.view.fragment

import androidx.recyclerview.widget.RecyclerView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.mvp.view.activity.GoodsDetailActivity
import com.j176163009.gkv.mvp.view.activity.InviteFriendRuleActivity
import com.j176163009.gkv.mvp.view.activity.MainActivity
import com.j176163009.gkv.mvp.view.widget.ShareContent
import com.j176163009.gkv.rows
import com.j176163009.gkv.waitUntil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J162, J42: the DXT exchange goods page with its paging, rules, share and goods detail. */
@RunWith(RobolectricTestRunner::class)
class RewardFragmentTest {

    private val list = "/api/v1/activity/activity/get_dxt_exchange_list"

    @Test
    fun exchangeGoodsPagedRulesSharedAndOpened() {
        TestBackend.use()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Requests that MainActivity sent while starting are cleared, so the first take on the
        // list path must come from the fragment added next.
        TestBackend.server.clearRequests()
        // commitNow runs the transaction synchronously, so requireView works on the very next
        // line.
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, RewardFragment()).commitNow()
        val view = main.supportFragmentManager.fragments.filterIsInstance<RewardFragment>().single().requireView()
        val recycler = view.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals("pageNum=1&pageSize=10", TestBackend.take(list).query)
        waitUntil { recycler.adapter!!.itemCount == 4 }

        // autoLoadMore returns true when it starts a load. Page 2 with a page size of 10 then adds
        // two rows, taking the count from 4 to 6.
        assertTrue(view.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore())
        assertEquals("pageNum=2&pageSize=10", TestBackend.take(list).query)
        waitUntil { recycler.adapter!!.itemCount == 6 }

        recycler.rows()[2].performClick()
        val detail = shadowOf(main).nextStartedActivity
        assertEquals(GoodsDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(3108, detail.getIntExtra("goodsId", 0))

        // Row 0 is the one that holds the newPeopleRule link, while row 2 was a goods row carrying
        // goodsId 3108.
        recycler.rows()[0].findViewById<android.view.View>(R.id.newPeopleRule).performClick()
        val rules = shadowOf(main).nextStartedActivity
        assertEquals(InviteFriendRuleActivity::class.java.name, rules.component!!.className)
        assertEquals("exchange", rules.getStringExtra("type"))

        view.findViewById<android.view.View>(R.id.share).performClick()
        // openBoard gives the board that the share tap opened. Tapping QQ on it shares, and the
        // last shared media must be a UMWeb that points at the exchange URL.
        ShareAction.openBoard().tap(SHARE_MEDIA.QQ)
        assertEquals(ShareContent.exchange_url, (ShareAction.shared().last().media as UMWeb).toUrl())
    }
}
