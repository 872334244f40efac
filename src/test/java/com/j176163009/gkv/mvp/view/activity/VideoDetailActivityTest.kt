package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.extensions.MD5
import com.j176163009.gkv.idleFor
import com.j176163009.gkv.mvp.view.fragment.HomePageVideoFragment
import com.j176163009.gkv.mvp.view.widget.SampleCoverVideo
import com.j176163009.gkv.mvp.view.widget.dialog.BottomCommentDialog
import com.j176163009.gkv.mvp.view.widget.dialog.BottomGiftDialog
import com.j176163009.gkv.rows
import com.j176163009.gkv.waitUntil
import com.like.LikeButton
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer.CURRENT_STATE_PLAYING
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMVideo
import kotlinx.android.synthetic.main.activity_video_detail.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The video pager opened from a video of a user's home page, with its comments, gifts and report (J126-J133, J195-J199, J228). */
@RunWith(RobolectricTestRunner::class)
class VideoDetailActivityTest {

    private lateinit var controller: ActivityController<VideoDetailActivity>

    private fun openVideo(vararg scenarios: String): VideoDetailActivity {
        TestBackend.use(*scenarios)
        val intent = Intent(RuntimeEnvironment.getApplication(), HomePageActivity::class.java).putExtra("uid", "102461")
        val home = Robolectric.buildActivity(HomePageActivity::class.java, intent).setup().get()
        val works = home.supportFragmentManager.fragments.filterIsInstance<HomePageVideoFragment>().single()
                .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { works.adapter!!.itemCount == 3 }
        works.rows()[0].performClick()
        controller = Robolectric.buildActivity(VideoDetailActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        val detail = controller.get()
        waitUntil { detail.card(0)?.findViewById<SampleCoverVideo>(R.id.gsyVideoPlayer)?.currentState == CURRENT_STATE_PLAYING }
        TestBackend.use(*scenarios)
        return detail
    }

    private fun VideoDetailActivity.card(position: Int): View? = recyclerView.findViewHolderForAdapterPosition(position)?.itemView

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun pagerRecordsWatchingLoadsMoreAndLikesAndFollows() {
        val detail = openVideo()
        idleFor(2)
        detail.recyclerView.smoothScrollToPosition(1)
        idleFor(1)
        val record = TestBackend.take("/api/v1/video/video/add_video_play_record").body
        assertTrue(record, Regex("""\{"videoId":"5001","playTime":"[1-9][0-9]*000"\}""").matches(record))
        detail.recyclerView.smoothScrollToPosition(2)
        idleFor(1)
        assertEquals("pageSize=3&pageNum=2", TestBackend.take("/api/v1/video/video/get_release_list").query)

        val card = detail.card(2)!!
        card.findViewById<LikeButton>(R.id.btLikes).performClick()
        assertEquals("""{"videoId":"5003"}""", TestBackend.take("/api/v1/video/video/add_video_like").body)
        card.findViewById<View>(R.id.ivAttention).performClick()
        assertEquals("""{"followedUid":"102461"}""", TestBackend.take("/api/v1/video/video/add_follow").body)
    }

    private fun VideoDetailActivity.comments(): BottomCommentDialog {
        card(0)!!.findViewById<View>(R.id.tvComment).performClick()
        waitUntil { supportFragmentManager.fragments.filterIsInstance<BottomCommentDialog>().isNotEmpty() }
        return supportFragmentManager.fragments.filterIsInstance<BottomCommentDialog>().single()
    }

    private fun BottomCommentDialog.list(): RecyclerView = dialog!!.findViewById(R.id.recyclerView)

    private fun BottomCommentDialog.texts(): List<String> = list().rows().map {
        listOf(R.id.commentContent, R.id.tv_content, R.id.tv_more).mapNotNull { id -> it.findViewById<TextView>(id) }.first().text.toString()
    }

    @Test
    fun commentsShowRepliesOnDemandAndAreLiked() {
        val detail = openVideo()
        val comments = detail.comments()
        assertEquals("pageSize=10&pageNum=1&videoId=5001&parentId=0", TestBackend.take("/api/v1/video/video/get_video_comment_list").query)
        waitUntil { comments.list().adapter!!.itemCount == 4 }
        assertEquals(listOf("裙子好好看，求链接！", "视频下方有同款哦", "展开其他1条回复", "拍得真有夏天的感觉"), comments.texts())

        TestBackend.serve("comment-replies")
        comments.list().rows()[2].findViewById<View>(R.id.ll_group).performClick()
        assertEquals("pageSize=2&pageNum=1&videoId=5001&parentId=8001", TestBackend.take("/api/v1/video/video/get_video_comment_list").query)
        waitUntil { comments.texts() == listOf("裙子好好看，求链接！", "视频下方有同款哦", "我也想要同款", "拍得真有夏天的感觉") }

        comments.list().rows()[0].findViewById<View>(R.id.iv_like).performClick()
        assertEquals("""{"commentId":"8001"}""", TestBackend.take("/api/v1/video/video/add_video_comment_like").body)
        waitUntil { comments.list().rows()[0].text(R.id.likeNum) == "7" }
        comments.list().rows()[3].findViewById<View>(R.id.iv_like).performClick()
        assertEquals("""{"commentId":"8002"}""", TestBackend.take("/api/v1/video/video/cancel_video_comment_like").body)
        waitUntil { comments.list().rows()[3].text(R.id.likeNum) == "2" }

        comments.list().rows()[0].findViewById<View>(R.id.headUrl).performClick()
        assertEquals("102480", shadowOf(detail).nextStartedActivity.getStringExtra("uid"))
    }

    @Test
    fun repliesOfAPageKeepTheServerOrder() {
        val detail = openVideo()
        val comments = detail.comments()
        waitUntil { comments.list().adapter!!.itemCount == 4 }
        TestBackend.serve("comment-replies-in-order")
        comments.list().rows()[2].findViewById<View>(R.id.ll_group).performClick()
        waitUntil { comments.list().adapter!!.itemCount == 5 }
        assertEquals(listOf("裙子好好看，求链接！", "视频下方有同款哦", "我也想要同款", "已下单，坐等收货", "拍得真有夏天的感觉"), comments.texts())
    }

    @Test
    fun aLikedReplyStaysAReplyUnderItsComment() {
        val detail = openVideo()
        val comments = detail.comments()
        waitUntil { comments.list().adapter!!.itemCount == 4 }
        comments.list().rows()[1].findViewById<View>(R.id.iv_like).performClick()
        assertEquals("""{"commentId":"8003"}""", TestBackend.take("/api/v1/video/video/add_video_comment_like").body)
        waitUntil { comments.list().rows()[1].text(R.id.likeNum) == "2" }
        comments.list().rows()[1].findViewById<View>(R.id.rl_group).performClick()
        input().setText("同问")
        send()
        assertTrue(TestBackend.take("/api/v1/video/video/add_video_comment").body.contains(""""parentId":"8001""""))
        // The list is built again with the reply; the liked reply is still one.
        waitUntil { comments.texts()[2] == "同问" }
        assertEquals("橘子汽水:", comments.list().rows()[1].text(R.id.byReplyUserName))
    }

    private fun input(): EditText = ShadowDialog.getLatestDialog().findViewById(R.id.et_input_message)

    private fun send() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_btn).performClick()

    @Test
    fun replyAndThenOnASecondOpeningACommentWithAnAtMention() {
        val detail = openVideo()
        var comments = detail.comments()
        waitUntil { comments.list().adapter!!.itemCount == 4 }
        comments.list().rows()[0].findViewById<View>(R.id.rl_group).performClick()
        input().setText("谢谢，找到了")
        send()
        assertEquals("""{"videoId":"5001","parentId":"8001","content":"谢谢，找到了","byReplyUid":"102480","aiteUidList":[]}""",
                TestBackend.take("/api/v1/video/video/add_video_comment").body)
        waitUntil { comments.texts()[1] == "谢谢，找到了" }
        assertEquals("13", detail.card(0)!!.text(R.id.tvComment))
        assertEquals("全部评论（13）", comments.dialog!!.findViewById<TextView>(R.id.tvNum).text.toString())

        comments.dialog!!.findViewById<View>(R.id.close).performClick()
        waitUntil { !comments.isAdded }
        comments = detail.comments()
        waitUntil { comments.list().adapter!!.itemCount == 4 }
        comments.dialog!!.findViewById<View>(R.id.re_comment).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_at).performClick()
        val at = Robolectric.buildActivity(AtFriendActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        val friends = at.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { friends.adapter!!.itemCount == 3 }
        friends.rows().first { it.text(R.id.userName) == "Bob" }.performClick()
        input().append("一起去")
        send()
        assertEquals("""{"videoId":"5001","parentId":"0","content":"@Bob 一起去","byReplyUid":"0","aiteUidList":[10871]}""",
                TestBackend.take("/api/v1/video/video/add_video_comment").body)
        waitUntil { comments.texts()[0] == "@Bob 一起去" }
    }

    @Test
    fun emptyCommentIsNotSent() {
        val detail = openVideo()
        detail.comments().dialog!!.findViewById<View>(R.id.re_comment).performClick()
        input().setText("  ")
        send()
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast())
        assertNull(TestBackend.server.takeRequest("/api/v1/video/video/add_video_comment", 0))
    }

    private fun VideoDetailActivity.giveGift(): BottomGiftDialog {
        card(0)!!.findViewById<View>(R.id.gift).performClick()
        waitUntil { supportFragmentManager.fragments.filterIsInstance<BottomGiftDialog>().isNotEmpty() }
        val gifts = supportFragmentManager.fragments.filterIsInstance<BottomGiftDialog>().single()
        TestBackend.take("/api/v1/video/video/get_video_reward_config")
        TestBackend.take("/api/v1/account/accounts/my_income")
        val pager = gifts.dialog!!.findViewById<ViewPager>(R.id.viewPager)
        waitUntil { pager.childCount > 0 }
        val grid = pager.getChildAt(0) as GridView
        grid.performItemClick(null, 1, 1)
        grid.performItemClick(null, 1, 1)
        typePayPassword("123456")
        assertEquals("""{"accountToId":102461,"dxtAmount":5.0,"videoId":5001,"payPwd":"${"123456".MD5()}"}""",
                TestBackend.take("/api/v1/video/video/video_reward").body)
        return gifts
    }

    @Test
    fun giftIsPaidWithThePayPasswordAndShown() {
        val detail = openVideo()
        val gifts = detail.giveGift()
        waitUntil { detail.re_gift.visibility == View.VISIBLE }
        assertTrue(!gifts.isAdded)
    }

    /** The gift sheet of a screen the system recreates closes, as its video is gone with the old screen. */
    @Test
    fun giftSheetOfARecreatedScreenCloses() {
        val detail = openVideo()
        detail.card(0)!!.findViewById<View>(R.id.gift).performClick()
        TestBackend.take("/api/v1/video/video/get_video_reward_config")
        TestBackend.take("/api/v1/account/accounts/my_income")
        waitUntil { detail.supportFragmentManager.fragments.filterIsInstance<BottomGiftDialog>().any {
            it.dialog!!.findViewById<ViewPager>(R.id.viewPager).childCount > 0 && it.dialog!!.findViewById<TextView>(R.id.dxtCanUseNum).text.isNotEmpty() } }
        controller.recreate()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf<BottomGiftDialog>(), controller.get().supportFragmentManager.fragments.filterIsInstance<BottomGiftDialog>())
    }

    @Test
    fun giftOverTheBalanceIsRefused() {
        val detail = openVideo("gift-over-balance")
        val gifts = detail.giveGift()
        waitUntil { ShadowToast.getTextOfLatestToast() == "DXT余额不足" }
        assertTrue(gifts.isAdded)
        assertEquals(View.GONE, detail.re_gift.visibility)
    }

    @Test
    fun videoIsSharedReportedWithAReasonOrHiddenAndItsAuthorOpened() {
        val detail = openVideo()
        detail.card(0)!!.findViewById<View>(R.id.tvName).performClick()
        assertEquals("102461", shadowOf(detail).nextStartedActivity.getStringExtra("uid"))
        detail.card(0)!!.findViewById<View>(R.id.tvReprinted).performClick()
        ShareAction.openBoard().tap(SHARE_MEDIA.QQ)
        assertEquals("""{"videoId":"5001"}""", TestBackend.take("/api/v1/video/video/add_video_forward").body)
        assertEquals("http://video.example.com/v/5001.mp4", (ShareAction.shared().last().media as UMVideo).toUrl())

        detail.card(0)!!.findViewById<View>(R.id.tvReprinted).performClick()
        ShareAction.openBoard().tap("举报")
        val report = Robolectric.buildActivity(VideoReportActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        val reasons = report.findViewById<RecyclerView>(R.id.recyclerView)
        reasons.rows()[2].performClick()
        report.findViewById<View>(R.id.submit).performClick()
        assertEquals("""{"videoId":"5001","reason":"违法犯罪"}""", TestBackend.take("/api/v1/video/video/report_video").body)
        waitUntil { report.isFinishing }
        val success = shadowOf(report).nextStartedActivity
        assertEquals(VideoReportSuccessActivity::class.java.name, success.component!!.className)
        Robolectric.buildActivity(VideoReportSuccessActivity::class.java, success).setup()

        detail.card(0)!!.findViewById<View>(R.id.tvReprinted).performClick()
        ShareAction.openBoard().tap("屏蔽此视频")
        assertEquals("""{"id":"5001"}""", TestBackend.take("/api/v1/video/video/shield_video").body)
        waitUntil { detail.adapter!!.data.map { it.id } == listOf(5002, 5003) }
    }

    /** The pager opened on the last video of a page asks for the next page. */
    @Test
    fun openedOnTheLastVideoLoadsTheNextPage() {
        TestBackend.use()
        val intent = Intent(RuntimeEnvironment.getApplication(), HomePageActivity::class.java).putExtra("uid", "102461")
        val home = Robolectric.buildActivity(HomePageActivity::class.java, intent).setup().get()
        val works = home.supportFragmentManager.fragments.filterIsInstance<HomePageVideoFragment>().single()
                .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { works.adapter!!.itemCount == 3 }
        works.rows()[2].performClick()
        TestBackend.server.clearRequests()
        Robolectric.buildActivity(VideoDetailActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        assertEquals("pageSize=3&pageNum=2", TestBackend.take("/api/v1/video/video/get_release_list").query)
    }
}
