package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.waitUntil
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** J19, J20, J211: a merchant waiting to enter (opened from the entering list with its id), voted for, canvassed by sharing, the reward shown. */
@RunWith(RobolectricTestRunner::class)
class EnterListDetailActivityTest {

    private val accounts = "/api/v1/account/accounts"

    @Before
    fun setUp() {
        TestBackend.use()
    }

    private fun open(vararg scenarios: String): EnterListDetailActivity {
        TestBackend.use(*scenarios)
        val detail = FromMall.start<EnterListDetailActivity>(Intent(RuntimeEnvironment.getApplication(), EnterListDetailActivity::class.java).putExtra("id", "66"))
        assertEquals("id=66", TestBackend.take("$accounts/get_entering_waiting_detail").query)
        waitUntil { detail.header.findViewById<TextView>(R.id.title).text == "青禾农场" }
        return detail
    }

    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    /** Opens the share board from [tap], shares on WeChat and returns the link shared. */
    private fun shareFrom(tap: () -> Unit): String {
        val shared = ShareAction.shared().size
        tap()
        ShareAction.openBoard()!!.tap(SHARE_MEDIA.WEIXIN)
        return (ShareAction.shared().drop(shared).single().media as UMWeb).toUrl()
    }

    @Test
    fun votedThenCanvassedWithTheRewardsShown() {
        val detail = open()
        assertEquals("当前356票", detail.header.findViewById<TextView>(R.id.vote_num).text.toString())
        assertEquals("参与投票奖励2DXT，分享拉票奖励5DXT，数量有限哦！", detail.header.findViewById<TextView>(R.id.horn).text.toString())

        detail.footer.findViewById<View>(R.id.vote).performClick()
        assertEquals("66", JSONObject(TestBackend.take("$accounts/vote_entering_apply").body).getString("enteringId"))
        TestBackend.take("$accounts/get_entering_waiting_detail")
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("+2DXT", dialogText(R.id.dxtNum))
        assertEquals("继续拉票", dialogText(R.id.yes))

        // Canvassing from the reward: the share, once done, records the pull vote.
        val link = shareFrom { ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes).performClick() }
        assertTrue(link, link.contains("66"))
        assertEquals("66", JSONObject(TestBackend.take("$accounts/pull_vote_entering_apply").body).getString("enteringId"))
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true && dialogText(R.id.dxtNum) == "+5DXT" }
        assertEquals("感谢你的拉票，么么哒~", dialogText(R.id.hint))
    }

    @Test
    fun votedAlreadyAndCanvassedTwiceSendsTheUserOn() {
        val detail = open("enter-voted")
        assertFalse(detail.footer.findViewById<View>(R.id.vote).isEnabled)
        shareFrom { detail.footer.findViewById<View>(R.id.ask_for_vote).performClick() }
        TestBackend.take("$accounts/pull_vote_entering_apply")
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("您已经为他拉过票啦！", dialogText(R.id.hint2))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes).performClick()
        assertTrue(detail.isFinishing)
    }
}
