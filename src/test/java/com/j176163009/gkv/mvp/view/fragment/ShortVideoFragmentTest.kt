/*
 * Opens the video tab by tapping the second navigation item of a fresh MainActivity. Its
 * ShortVideoFragment holds a FocusOnFragment and a FindFragment in a pager. The tests check that
 * only the visible feed plays, that publish and search start their screens, and that a followed
 * video can be liked and then shielded, each step matched to the request the backend received.
 * setUp calls TestBackend.use with no scenario, and openTab keeps the activity in main for the
 * checks on started activities.
 */
package com.j176163009.gkv.mvp.view.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.like.LikeButton
import com.umeng.socialize.ShareAction
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.mvp.view.activity.ChooseVideoActivity
import com.j176163009.gkv.mvp.view.activity.MainActivity
import com.j176163009.gkv.mvp.view.activity.SearchVideoActivity
import com.j176163009.gkv.mvp.view.adapter.FindAdapter
import com.j176163009.gkv.mvp.view.widget.SampleCoverVideo
import com.j176163009.gkv.waitUntil
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer.CURRENT_STATE_PLAYING
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.fragment_find.*
import kotlinx.android.synthetic.main.fragment_short_video.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The video tab: the followed and discover feeds, publishing and searching (J174, J182). */
@RunWith(RobolectricTestRunner::class)
class ShortVideoFragmentTest {

    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        TestBackend.use()
    }

    private fun openTab(): ShortVideoFragment {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (main.navigationBar.getChildAt(1) as ViewGroup).getChildAt(1).performClick()
        return main.supportFragmentManager.fragments.filterIsInstance<ShortVideoFragment>().single()
    }

    @Test
    fun followTabPlaysTheFollowedUsersVideosAndPausesDiscover() {
        val tab = openTab()
        val find = tab.childFragmentManager.fragments.filterIsInstance<FindFragment>().single()
        val focusOn = tab.childFragmentManager.fragments.filterIsInstance<FocusOnFragment>().single()
        // The follow list is already requested, with a page size of 3, before the follow tab is
        // chosen.
        assertEquals("pageSize=3&pageNum=1", TestBackend.take("/api/v1/video/video/get_follow_list").query)
        waitUntil { find.recyclerView.findViewHolderForAdapterPosition(0) != null }
        val discover = find.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<SampleCoverVideo>(R.id.gsyVideoPlayer)
        // The first discover card starts playing without a tap once its holder is bound.
        waitUntil { discover.currentState == CURRENT_STATE_PLAYING }

        tab.tablayout.getChildAt(0).performClick()
        assertEquals(0, tab.mViewPager.currentItem)
        waitUntil { focusOn.recyclerView.findViewHolderForAdapterPosition(0) != null }
        val followed = focusOn.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView
        waitUntil { followed.findViewById<SampleCoverVideo>(R.id.gsyVideoPlayer).currentState == CURRENT_STATE_PLAYING }
        // Switching to the follow tab must pause the discover player, so any state other than
        // playing passes.
        assertTrue(discover.currentState != CURRENT_STATE_PLAYING)
    }

    @Test
    fun publishAndSearchOpenTheirScreens() {
        val tab = openTab()
        tab.publish_work.performClick()
        assertEquals(ChooseVideoActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        tab.search.performClick()
        assertEquals(SearchVideoActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun followedVideoIsLikedAndHidden() {
        val tab = openTab()
        tab.tablayout.getChildAt(0).performClick()
        val focusOn = tab.childFragmentManager.fragments.filterIsInstance<FocusOnFragment>().single()
        waitUntil { focusOn.recyclerView.findViewHolderForAdapterPosition(0) != null }
        val card = focusOn.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView
        card.findViewById<LikeButton>(R.id.btLikes).performClick()
        // The like sends the video id as a JSON string, and after the reply the like count text
        // reads 97.
        assertEquals("""{"videoId":"5301"}""", TestBackend.take("/api/v1/video/video/add_video_like").body)
        waitUntil { card.findViewById<TextView>(R.id.tvLikes).text.toString() == "97" }

        card.findViewById<View>(R.id.tvReprinted).performClick()
        // Choosing 屏蔽此视频 on the board sends the same id under the key "id". After that, 5302
        // becomes the first item, which shows the shielded card was dropped from the adapter data.
        ShareAction.openBoard().tap("屏蔽此视频")
        assertEquals("""{"id":"5301"}""", TestBackend.take("/api/v1/video/video/shield_video").body)
        waitUntil { (focusOn.recyclerView.adapter as FindAdapter).data.first().id == 5302 }
    }
}
