/*
 * Enters the flash sale from the mall and checks the two session tabs, the open session's goods,
 * the reminder toggle on the coming session, and a WEIXIN_CIRCLE share. The list helper waits for
 * each tab's fragment to have its view and a loaded adapter. Row 0 of each list is the count-down
 * header, so the goods start at row 1. Requests are consumed from TestBackend in the order the
 * clicks make them.
 */
package com.j176163009.gkv.mvp.view.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.mvp.view.fragment.LimitTimeFragment
import com.j176163009.gkv.mvp.view.fragment.WillToTimeFragment
import com.j176163009.gkv.mvp.view.widget.ShareContent
import com.j176163009.gkv.rows
import com.j176163009.gkv.waitUntil
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb
import kotlinx.android.synthetic.main.activity_limit_time.*
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J44, J45, J158, J159: the flash sale from the mall, its open session's goods, a reminder on the coming one, the page shared. */
@RunWith(RobolectricTestRunner::class)
class LimitTimeActivityTest {

    private val spike = "/api/v1/activity/spike"

    @Before
    fun setUp() {
        TestBackend.use()
    }

    /**
     * The RecyclerView is looked up again on every poll, because the fragment's view may not exist
     * yet; the last one found is returned once it holds two items.
     */
    private inline fun <reified T : androidx.fragment.app.Fragment> list(limit: LimitTimeActivity): RecyclerView {
        var list: RecyclerView? = null
        waitUntil {
            list = limit.supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()?.view?.findViewById(R.id.recyclerView)
            list?.adapter?.itemCount == 2 // the count-down header and the goods
        }
        return list!!
    }

    @Test
    fun sessionsBrowsedRemindedAndShared() {
        val limit = FromMall.tap<LimitTimeActivity>(R.id.limit_time)
        TestBackend.take("$spike/get_period")
        // The period request fills the pager with two pages, and the first tab starts selected.
        waitUntil { limit.vp.adapter?.count == 2 }
        assertEquals(0, limit.slidingTabLayout.currentTab)

        val open = list<LimitTimeFragment>(limit).rows()[1]
        assertEquals("已抢25%", open.findViewById<TextView>(R.id.buy_percent).text.toString())
        assertEquals("仅剩90件", open.findViewById<TextView>(R.id.restNum).text.toString())
        // Tapping the goods row opens the detail page for goods 3021.
        val detail = FromMall.follow<GoodsDetailActivity>(limit) { open.performClick() }
        assertEquals(3021, detail.intent.getIntExtra("goodsId", 0))

        val coming = list<WillToTimeFragment>(limit)
        val remind = coming.rows()[1].findViewById<TextView>(R.id.remind_me)
        assertEquals("提醒我", remind.text.toString())
        // The same button both sets and cancels a reminder: the first click sends remind_me with
        // id 801, and the second sends cancel_remind.
        remind.performClick()
        assertEquals("801", JSONObject(TestBackend.take("$spike/remind_me").body).getString("id"))
        waitUntil { coming.rows()[1].findViewById<TextView>(R.id.remind_me).text.toString() == "已设置提醒" }
        assertEquals("设置成功，开抢前3分钟提醒您", ShadowToast.getTextOfLatestToast())
        coming.rows()[1].findViewById<TextView>(R.id.remind_me).performClick()
        assertEquals("801", JSONObject(TestBackend.take("$spike/cancel_remind").body).getString("id"))
        waitUntil { coming.rows()[1].findViewById<TextView>(R.id.remind_me).text.toString() == "提醒我" }

        // Counting the earlier shares lets drop(shared).single() pick exactly the one share this
        // tap makes.
        val shared = ShareAction.shared().size
        limit.share.performClick()
        ShareAction.openBoard()!!.tap(SHARE_MEDIA.WEIXIN_CIRCLE)
        val share = ShareAction.shared().drop(shared).single()
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, share.platform)
        assertEquals(ShareContent.time_url, (share.media as UMWeb).toUrl())
    }
}
