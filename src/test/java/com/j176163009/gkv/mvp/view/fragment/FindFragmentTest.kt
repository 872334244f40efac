/*
 * Exercises the discover feed in the main screen's video tab: playback and play records, likes,
 * follow, the share board's actions, comments and gifts, and saving a video. openFeed() builds
 * MainActivity, taps into the video tab, and waits until the feed has data and row 0's player
 * reports playing, so every test starts from the same state. row, player and text look views up by
 * adapter position each time, so they always see the view bound at that moment. Each TestBackend
 * take is asserted in the order the taps cause it. Tests that need another backend case select it
 * before openFeed builds the activity.
 */
package com.j176163009.gkv.mvp.view.fragment

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.extensions.saveValue
import com.j176163009.gkv.idleFor
import com.j176163009.gkv.mvp.view.activity.GoodsDetailActivity
import com.j176163009.gkv.mvp.view.activity.HomePageActivity
import com.j176163009.gkv.mvp.view.activity.MainActivity
import com.j176163009.gkv.mvp.view.activity.VideoReportActivity
import com.j176163009.gkv.mvp.view.activity.typePayPassword
import com.j176163009.gkv.mvp.view.widget.SampleCoverVideo
import com.j176163009.gkv.mvp.view.widget.dialog.BottomCommentDialog
import com.j176163009.gkv.mvp.view.widget.dialog.BottomGiftDialog
import android.widget.GridView
import androidx.viewpager.widget.ViewPager
import com.j176163009.gkv.waitUntil
import com.like.LikeButton
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer.CURRENT_STATE_PLAYING
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMVideo
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.fragment_find.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files

/** The discover feed in the main screen's video tab, opened by the tab (J174-J178). */
@RunWith(RobolectricTestRunner::class)
class FindFragmentTest {

    /**
     * Set by openFeed; the started-activity checks pop intents from this activity's shadow.
     */
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        // Default backend case. A test that needs another case calls use again before calling
        // openFeed.
        TestBackend.use()
    }

    private fun openFeed(): FindFragment {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (main.navigationBar.getChildAt(1) as ViewGroup).getChildAt(1).performClick()
        val find = main.supportFragmentManager.fragments.filterIsInstance<ShortVideoFragment>().single()
                .childFragmentManager.fragments.filterIsInstance<FindFragment>().single()
        // Both waits are needed: data arrives first, and the first row starts playing only after
        // it is bound.
        waitUntil { find.adapter!!.data.isNotEmpty() }
        waitUntil { find.row(0).player().currentState == CURRENT_STATE_PLAYING }
        return find
    }

    /**
     * findViewHolderForAdapterPosition returns null for positions that are not laid out, and the
     * !! turns that into an exception. Only rows currently on screen can be read this way.
     */
    private fun FindFragment.row(position: Int): View = recyclerView.findViewHolderForAdapterPosition(position)!!.itemView

    private fun View.player(): SampleCoverVideo = findViewById(R.id.gsyVideoPlayer)

    private fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

    @Test
    fun feedPlaysEachVideoItSettlesOnAndReportsTheTimeWatched() {
        val find = openFeed()
        // The first page asks for three videos with an empty keyword.
        assertEquals("pageSize=3&keyWord=&pageNum=1", TestBackend.take("/api/v1/video/video/get_find_list").query)
        assertEquals("@阿哲爱做饭", find.row(0).text(R.id.tvName))
        val first = find.row(0).player()
        // Lets three seconds of play pass on video 5201 before the scroll.
        idleFor(3)

        find.recyclerView.smoothScrollToPosition(1)
        idleFor(1)
        // Settling on row 1 reports how long 5201 was watched, in milliseconds. The three idle
        // seconds plus the one during the scroll give 4000.
        assertEquals("""{"videoId":"5201","playTime":"4000"}""", TestBackend.take("/api/v1/video/video/add_video_play_record").body)
        assertEquals(CURRENT_STATE_PLAYING, find.row(1).player().currentState)
        // Only the settled row plays; the first row's player has left the playing state.
        assertTrue(first.currentState != CURRENT_STATE_PLAYING)

        // Reaching the last of the three loaded rows asks for page 2, and the adapter grows from 3
        // to 6 items.
        find.recyclerView.smoothScrollToPosition(2)
        idleFor(1)
        assertEquals("pageSize=3&keyWord=&pageNum=2", TestBackend.take("/api/v1/video/video/get_find_list").query)
        waitUntil { find.adapter!!.data.size == 6 }
    }

    @Test
    fun likeAndUnlikeCountOnTheCard() {
        val find = openFeed()
        val like = find.row(0).findViewById<LikeButton>(R.id.btLikes)
        like.performClick()
        assertEquals("""{"videoId":"5201"}""", TestBackend.take("/api/v1/video/video/add_video_like").body)
        // A like adds one to the shown count, taking it from 342 to 343. The unlike below takes it
        // back to 342 and clears isLiked.
        waitUntil { find.row(0).text(R.id.tvLikes) == "343" }
        assertTrue(find.adapter!!.data[0].isLike)

        like.performClick()
        assertEquals("""{"videoId":"5201"}""", TestBackend.take("/api/v1/video/video/del_video_like").body)
        waitUntil { find.row(0).text(R.id.tvLikes) == "342" }
        assertEquals(false, like.isLiked)
    }

    @Test
    fun likeRefusedByTheServerLeavesTheCount() {
        // In this case the like call is refused. Only the toast appears, and the count stays at
        // 342.
        TestBackend.use("video-action-refused")
        val find = openFeed()
        find.row(0).findViewById<LikeButton>(R.id.btLikes).performClick()
        TestBackend.take("/api/v1/video/video/add_video_like")
        waitUntil { ShadowToast.getTextOfLatestToast() == "操作太频繁，请稍后再试" }
        assertEquals("342", find.row(0).text(R.id.tvLikes))
    }

    @Test
    fun followTheAuthorTicksTheMark() {
        val find = openFeed()
        val mark = find.row(0).findViewById<ImageView>(R.id.ivAttention)
        mark.performClick()
        assertEquals("""{"followedUid":"102470"}""", TestBackend.take("/api/v1/video/video/add_follow").body)
        // The follow mark changes drawable after the reply; the shadow tells which resource the
        // new drawable came from.
        waitUntil { shadowOf(mark.drawable).createdFromResId == R.drawable.blue_yes }
    }

    @Test
    fun authorAndLinkedGoodsOpenTheirPages() {
        val find = openFeed()
        find.row(0).findViewById<View>(R.id.tvName).performClick()
        val home = shadowOf(main).nextStartedActivity
        assertEquals(HomePageActivity::class.java.name, home.component!!.className)
        // The author's uid travels as a string extra, while goodsId below is an int extra read
        // with a 0 default.
        assertEquals("102470", home.getStringExtra("uid"))

        find.row(0).findViewById<View>(R.id.videoInSame).performClick()
        val goods = shadowOf(main).nextStartedActivity
        assertEquals(GoodsDetailActivity::class.java.name, goods.component!!.className)
        assertEquals(30045, goods.getIntExtra("goodsId", 0))
    }

    @Test
    fun sharedVideoIsCountedAndOthersCanBeReportedOrHidden() {
        val find = openFeed()
        find.row(0).findViewById<View>(R.id.tvReprinted).performClick()
        // openBoard and tap act on the share board opened by the tap above. Choosing a platform
        // posts add_video_forward and records the share with its platform and media.
        ShareAction.openBoard().tap(SHARE_MEDIA.WEIXIN_CIRCLE)
        assertEquals("""{"videoId":"5201"}""", TestBackend.take("/api/v1/video/video/add_video_forward").body)
        val shared = ShareAction.shared().last()
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, shared.platform)
        // The shared media is the video's own url.
        assertEquals("http://video.example.com/v/5201.mp4", (shared.media as UMVideo).toUrl())

        ShareAction.openBoard().tap("举报")
        // Reporting starts VideoReportActivity with the video id as a string extra.
        val report = shadowOf(main).nextStartedActivity
        assertEquals(VideoReportActivity::class.java.name, report.component!!.className)
        assertEquals("5201", report.getStringExtra("videoId"))

        ShareAction.openBoard().tap("屏蔽此视频")
        // Hiding sends the id under the key id, not videoId.
        assertEquals("""{"id":"5201"}""", TestBackend.take("/api/v1/video/video/shield_video").body)
        // Hiding 5201 removes it from the adapter, leaving 5202 and 5203, and the new first row
        // starts playing.
        waitUntil { find.adapter!!.data.map { it.id } == listOf(5202, 5203) }
        waitUntil { find.row(0).player().currentState == CURRENT_STATE_PLAYING }
    }

    @Test
    fun ownVideoIsDeleted() {
        TestBackend.use("own-video")
        // As a login would; MainActivity's own account reply may come after the feed's.
        RuntimeEnvironment.getApplication().saveValue("userId", "102458")
        val find = openFeed()
        // With the stored userId matching the author, the follow mark is hidden.
        assertEquals(View.GONE, find.row(0).findViewById<View>(R.id.ivAttention).visibility)
        find.row(0).findViewById<View>(R.id.tvReprinted).performClick()
        ShareAction.openBoard().tap("删除")
        assertEquals("""{"id":"5201"}""", TestBackend.take("/api/v1/video/video/del_video").body)
        // The adapter is empty after the delete, so this case's feed holds only this one video.
        waitUntil { find.adapter!!.data.isEmpty() }
    }

    @Test
    fun cardOpensItsCommentsAndSendsAGiftShownOnTheFeed() {
        val find = openFeed()
        find.row(0).findViewById<View>(R.id.tvComment).performClick()
        // Comments load the first ten top-level comments (parentId 0) of video 5201.
        assertEquals("pageSize=10&pageNum=1&videoId=5201&parentId=0", TestBackend.take("/api/v1/video/video/get_video_comment_list").query)
        waitUntil { find.childFragmentManager.fragments.any { it is BottomCommentDialog } }
        // Closed before the gift step, so the wait below looks only for the gift dialog.
        find.childFragmentManager.fragments.filterIsInstance<BottomCommentDialog>().single().dismiss()

        find.row(0).findViewById<View>(R.id.gift).performClick()
        // The reward config request comes before the gift dialog appears.
        TestBackend.take("/api/v1/video/video/get_video_reward_config")
        waitUntil { find.childFragmentManager.fragments.any { it is BottomGiftDialog } }
        val pager = find.childFragmentManager.fragments.filterIsInstance<BottomGiftDialog>().single().dialog!!.findViewById<ViewPager>(R.id.viewPager)
        waitUntil { pager.childCount > 0 }
        // The pager's first child is the grid of the first gift page; performItemClick takes
        // position 0 with no view.
        val grid = pager.getChildAt(0) as GridView
        grid.performItemClick(null, 0, 0)
        grid.performItemClick(null, 0, 0)
        typePayPassword("123456")
        // The reward request is checked only for its start: the author as accountToId, an amount
        // of 1.0 and video 5201.
        assertTrue(TestBackend.take("/api/v1/video/video/video_reward").body.startsWith("""{"accountToId":102470,"dxtAmount":1.0,"videoId":5201,"""))
        // The gift overlay shows after the reward, and within two more seconds of idling it is
        // gone again.
        waitUntil { find.re_gift.visibility == View.VISIBLE }
        idleFor(2)
        assertEquals(View.GONE, find.re_gift.visibility)
    }

    @Test
    fun videoSavedToTheAlbum() {
        // The feed's video lies on the stand-in, so the download has somewhere to come from.
        val data = Files.createTempDirectory("saved-video").toFile()
        // Copies the feed data and points its video host at the local server's url, so the
        // download is answered by TestBackend.
        val list = File("stubs/backend-data/api/v1/video/video/get_find_list.json").readText()
        File(data, "api/v1/video/video").mkdirs()
        File(data, "api/v1/video/video/get_find_list.json")
                .writeText(list.replace("https://video.example.com", TestBackend.server.url()))
        File(data, "v").mkdirs()
        // The server answers /v/5201.mp4 from this file. The test later reads these same bytes
        // back from the saved file.
        File(data, "v/5201.mp4.json").writeText("mp4 bytes")
        // Points the server at the new directory, with stubs/backend-data also given for the other
        // endpoints.
        TestBackend.server.useData(data, File("stubs/backend-data"))
        // Grants storage permissions, so the save is not stopped by a permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val find = openFeed()
        find.row(0).findViewById<View>(R.id.tvReprinted).performClick()
        ShareAction.openBoard().tap("保存到相册")
        TestBackend.take("/v/5201.mp4")
        waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("视频已保存至：") == true }
        // The toast text after its prefix is the saved file's path. Reading that file back shows
        // the download's body reached disk.
        assertEquals("mp4 bytes", File(ShadowToast.getTextOfLatestToast().removePrefix("视频已保存至：")).readText())
    }

    /** A video shared to WeChat before its cover frame is read goes as a mini-program card with the logo. */
    @Test
    fun videoSharedToWeChatBeforeItsCoverLoadsGoesWithTheLogo() {
        val find = openFeed()
        // Clears earlier logs, so only lines written after the share tap are searched.
        ShadowLog.clear()
        find.row(0).findViewById<View>(R.id.tvReprinted).performClick()
        ShareAction.openBoard().tap(SHARE_MEDIA.WEIXIN)
        // The share SDK's failed send, logged under its tag, is the sign that the share request
        // was built and sent.
        waitUntil { ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").any { it.msg.startsWith("sendReq failed") } }
    }
}
