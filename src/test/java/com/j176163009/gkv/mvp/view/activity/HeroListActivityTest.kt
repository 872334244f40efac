/*
 * Drives the hero list screen through its network calls and checks what it sends and shows. open()
 * sets the backend scenarios, taps into the list from the mall, consumes the detail and view-count
 * requests, and waits for the goods name before any test touches the screen. Each TestBackend.take
 * reads one recorded request for a path, so the tests take every call they trigger, in order,
 * before asserting on its body or query.
 */
package com.j176163009.gkv.mvp.view.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.idleFor
import com.j176163009.gkv.rows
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J33-J37, J212: the hero list from the mall, counted as viewed, a vote, joining it, the invite to canvass by sharing, its rules. */
@RunWith(RobolectricTestRunner::class)
class HeroListActivityTest {

    private val hit = "/api/v1/activity/hit_activity"

    @Before
    fun setUp() {
        // Every test begins on the default scenario, and open() then adds its own before the
        // screen makes any request.
        TestBackend.use()
    }

    /**
     * Scenarios are applied before the tap, because the list's first requests are answered by
     * whatever scenario is in place at that moment.
     */
    private fun open(vararg scenarios: String): HeroListActivity {
        TestBackend.use(*scenarios)
        val hero = FromMall.tap<HeroListActivity>(R.id.hero_list)
        // The mall's chosen page asks for the list's first entrant before the tap; the list asks for ten.
        while (TestBackend.take("$hit/get_details").query != "pageSize=10&pageNum=1") Unit
        // The view count is sent for hitId 12, the same id that the later vote, join and share
        // requests carry.
        assertEquals("12", JSONObject(TestBackend.take("$hit/increase_view_num").body).getString("hitId"))
        waitUntil { hero.findViewById<TextView>(R.id.goodName).text == "智能扫地机器人" }
        return hero
    }

    /** The vote button of the entrant in the row under the list's header. */
    private fun vote(hero: HeroListActivity, row: Int) = hero.findViewById<RecyclerView>(R.id.recyclerView).rows()[row].findViewById<TextView>(R.id.vote)

    @Test
    fun votedJoinedCanvassedAndRulesRead() {
        val hero = open()
        assertEquals("投票", vote(hero, 1).text.toString())
        // The second entrant's button starts disabled, which is the state the first row must reach
        // once it has been voted for.
        assertFalse(vote(hero, 2).isEnabled)
        vote(hero, 1).performClick()
        // The vote body carries both the list's id and the chosen entrant's id.
        val sent = JSONObject(TestBackend.take("$hit/vote").body)
        assertEquals("12", sent.getString("hitId"))
        assertEquals("3101", sent.getString("hitJoinId"))
        waitUntil { vote(hero, 1).text.toString() == "已投" }
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast())
        assertFalse(vote(hero, 1).isEnabled) // no second vote for the same entrant
        val row = hero.findViewById<RecyclerView>(R.id.recyclerView).rows()[1]
        assertEquals("已有821票", row.findViewById<TextView>(R.id.vote_num).text.toString())

        // Joining reloads the list with the user in it and offers to canvass; the share is counted.
        assertEquals("我来打榜", hero.findViewById<TextView>(R.id.hitStatus).text.toString())
        // The joined scenario is served before the invite tap, so the join and the reload that
        // follows both answer with the user in the list.
        TestBackend.serve("hit-joined")
        idleFor(2)
        hero.findViewById<View>(R.id.inviteFriend).performClick()
        assertEquals("12", JSONObject(TestBackend.take("$hit/join_hit").body).getString("hitId"))
        // Consumes the reload of the details that the join triggers.
        TestBackend.take("$hit/get_details")
        waitUntil { hero.findViewById<TextView>(R.id.hitStatus).text == "邀请好友助力打榜" }
        // Counting the shares first lets drop(shared).single() isolate exactly the one share this
        // tap makes, and fail if it makes more.
        val shared = ShareAction.shared().size
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes).performClick()
        ShareAction.openBoard()!!.tap(SHARE_MEDIA.WEIXIN)
        val share = ShareAction.shared().drop(shared).single().media as UMWeb
        // The shared link carries the user's name and phone as query parameters.
        assertTrue(share.toUrl(), share.toUrl().endsWith("/darenList?name=李小白&phone=13800138000"))
        assertEquals("12", JSONObject(TestBackend.take("$hit/increase_share_num").body).getString("hitId"))

        hero.findViewById<View>(R.id.rule).performClick()
        val rules = shadowOf(hero).nextStartedActivity
        assertEquals(RuleWebActivity::class.java.name, rules.component!!.className)
        assertEquals("https://img.example.com/activity/hit-rule.jpg", rules.getStringExtra("pic"))
    }

    @Test
    fun aRefusedVoteShowsTheServersWordAndKeepsTheButton() {
        val hero = open("hit-vote-refused")
        vote(hero, 1).performClick()
        TestBackend.take("$hit/vote")
        waitUntil { ShadowToast.getTextOfLatestToast() == "今天已为该达人投过票" }
        // After a refusal the button stays enabled, unlike after a successful vote.
        assertTrue(vote(hero, 1).isEnabled)
    }
}
