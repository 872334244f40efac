package com.j176163009.gkv.mvp.view.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.extensions.saveValue
import com.j176163009.gkv.mvp.view.fragment.MallFragment
import com.j176163009.gkv.rows
import com.j176163009.gkv.waitUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J227 with J8, J21, J43, J72, J83, J46: the message centre from the mall, its unread counts and each list, marked read. */
@RunWith(RobolectricTestRunner::class)
class MessageListActivityTest {

    private val noReadNum = "/api/v1/account/accounts/get_no_read_num"
    private lateinit var centre: MessageListActivity
    private lateinit var notices: RecyclerView

    @Before
    fun setUp() {
        TestBackend.use()
        RuntimeEnvironment.getApplication().saveValue("user_state", true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.supportFragmentManager.fragments.filterIsInstance<MallFragment>().single()
                .requireView().findViewById<View>(R.id.message).performClick()
        centre = Robolectric.buildActivity(MessageListActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        notices = centre.findViewById(R.id.recyclerView)
        waitUntil { notices.adapter!!.itemCount == 4 }
        TestBackend.take(noReadNum)
    }

    private fun num(id: Int): String = centre.findViewById<TextView>(id).let { if (it.isShown) it.text.toString() else "" }

    private fun nextList(): Activity {
        val started: Intent = shadowOf(centre).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(started.component!!.className) as Class<Activity>, started).setup().get()
    }

    @Test
    fun unreadCountsNoticesAndAChatDeleted() {
        waitUntil { num(R.id.fansNum) == "2" }
        assertEquals(listOf("15", "", "···"), listOf(num(R.id.likeNum), num(R.id.atMeNum), num(R.id.commentNum)))

        notices.rows()[0].performClick()
        assertEquals(DXTChangeNoticeActivity::class.java.name, shadowOf(centre).nextStartedActivity.component!!.className)
        notices.rows()[3].performClick()
        val chat = shadowOf(centre).nextStartedActivity
        assertEquals(ChatSingleActivity::class.java.name, chat.component!!.className)
        assertEquals("102501", chat.getStringExtra("jumpVal"))

        val before = ShadowDialog.getLatestDialog()
        notices.rows()[2].performLongClick()
        assertEquals(before, ShadowDialog.getLatestDialog())
        notices.rows()[3].performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes).performClick()
        assertEquals("20077", JSONObject(TestBackend.take("/api/v1/account/accounts/del_chat").body).getString("chatId"))
        assertEquals(3, notices.adapter!!.itemCount)
    }

    @Test
    fun eachListMarksItsKindReadAndTheCountsReload() {
        val kinds = listOf(R.id.fans to "FOCUS", R.id.like to "LIKE", R.id.atMe to "AITE", R.id.comment to "COMMENTS")
        for ((button, kind) in kinds) {
            centre.findViewById<View>(button).performClick()
            nextList()
            assertEquals(kind, JSONObject(TestBackend.take("/api/v1/account/accounts/read_all_inside_letter").body).getString("category"))
            TestBackend.take(noReadNum)
        }
        for ((row, kind) in listOf(1 to "REFUND", 2 to "SHARE_HELPER")) {
            notices.rows()[row].performClick()
            nextList()
            assertEquals(kind, JSONObject(TestBackend.take("/api/v1/account/accounts/read_all_inside_letter").body).getString("category"))
            TestBackend.take(noReadNum)
        }
    }

    @Test
    fun twoFansTappedBeforeTheRepliesEachKeepTheirOwnAnswer() {
        centre.findViewById<View>(R.id.fans).performClick()
        val fans = nextList().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { fans.adapter!!.itemCount == 2 }
        fans.rows()[1].findViewById<View>(R.id.addFocus).performClick()
        fans.rows()[0].findViewById<View>(R.id.addFocus).performClick()
        TestBackend.take("/api/v1/video/video/add_follow")
        TestBackend.take("/api/v1/video/video/cancel_follow")
        waitUntil { fans.rows().map { it.findViewById<TextView>(R.id.addFocus).text.toString() } == listOf("加关注", "相互关注") }
    }

    @Test
    fun noticeListsOpenTheOrderOrGoodsTheirMessagesName() {
        TestBackend.use("letters-with-links")
        notices.rows()[1].performClick()
        val refunds = nextList()
        val refundRows = refunds.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { refundRows.adapter!!.itemCount >= 2 }
        refundRows.rows()[0].performClick()
        val order = shadowOf(refunds).nextStartedActivity
        assertEquals(OrderDetailActivity::class.java.name, order.component!!.className)
        assertEquals("20240613001", order.getStringExtra("orderId"))

        notices.rows()[2].performClick()
        val helper = nextList()
        val helperRows = helper.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { helperRows.adapter!!.itemCount >= 2 }
        helperRows.rows()[1].performClick()
        assertEquals(3021, shadowOf(helper).nextStartedActivity.getIntExtra("goodsId", 0))
    }
}
