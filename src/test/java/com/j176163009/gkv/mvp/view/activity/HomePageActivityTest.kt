/*
 * Opens a user's home page with a uid extra and follows its works tab, likes tab, chat button and
 * follow toggle. open() builds the activity from an intent, checks that the first home-page
 * request carries that uid, and waits for the name to show. opened() reads the next intent the
 * activity started, so each click is checked by the screen it launches. followThenUnfollow swaps
 * backend scenarios between clicks, so the reloaded profile reflects the new state.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.mvp.model.entity.FindVideoList
import com.j176163009.gkv.mvp.view.fragment.HomeLikeVideoFragment
import com.j176163009.gkv.mvp.view.fragment.HomePageVideoFragment
import com.j176163009.gkv.rows
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.activity_home_page.*
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A user's home page, opened with the uid the feeds and lists pass (J38, J180, J23). */
@RunWith(RobolectricTestRunner::class)
class HomePageActivityTest {

    @Before
    fun setUp() {
        TestBackend.use()
    }

    private fun open(): HomePageActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), HomePageActivity::class.java).putExtra("uid", "102461")
        val home = Robolectric.buildActivity(HomePageActivity::class.java, intent).setup().get()
        // The home-page request asks for one page of size one for this uid.
        assertEquals("pageSize=1&pageNum=1&uid=102461", TestBackend.take("/api/v1/video/video/get_home_page").query)
        waitUntil { home.name.text.toString() == "林小夏" }
        return home
    }

    /**
     * Each call consumes one started intent, so it must follow exactly one click that starts an
     * activity.
     */
    private fun HomePageActivity.opened(): Intent = shadowOf(this).nextStartedActivity

    @Test
    fun profileShowsTheUserWorksAndLikesThatOpenTheVideoPager() {
        val home = open()
        assertEquals("139****5678", home.mobile.text.toString())
        assertEquals("1203", home.fansNum.text.toString())
        val works = home.supportFragmentManager.fragments.filterIsInstance<HomePageVideoFragment>().single()
                .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The works tab loads nine items per page, filtered by uid.
        assertEquals("pageNum=1&pageSize=9&uid=102461", TestBackend.take("/api/v1/video/video/get_release_list").query)
        waitUntil { works.adapter!!.itemCount == 3 }
        works.rows()[1].performClick()
        var detail = home.opened()
        assertEquals(VideoDetailActivity::class.java.name, detail.component!!.className)
        // The position is the tapped row's index, and the whole loaded list goes with it, so the
        // pager receives all three videos.
        assertEquals(1, detail.getIntExtra("position", -1))
        assertEquals(listOf(5001, 5002, 5003), detail.getParcelableArrayListExtra<FindVideoList>("findVideoList")!!.map { it.id })

        // Turning to the second page is what loads the likes, and that request names the user as
        // viewedUid rather than uid.
        home.mViewPager.currentItem = 1
        assertEquals("pageNum=1&pageSize=9&viewedUid=102461", TestBackend.take("/api/v1/video/video/get_his_video_like_list").query)
        val likes = home.supportFragmentManager.fragments.filterIsInstance<HomeLikeVideoFragment>().single()
                .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { likes.adapter!!.itemCount == 2 }
        likes.rows()[0].performClick()
        detail = home.opened()
        assertEquals(listOf(5101, 5102), detail.getParcelableArrayListExtra<FindVideoList>("findVideoList")!!.map { it.id })

        home.chat.performClick()
        val chat = home.opened()
        assertEquals(ChatSingleActivity::class.java.name, chat.component!!.className)
        // The chat is titled with the user's name and keyed by the uid.
        assertEquals("林小夏", chat.getStringExtra("title"))
        assertEquals("102461", chat.getStringExtra("jumpVal"))
    }

    @Test
    fun followThenUnfollow() {
        val home = open()
        assertEquals("关注", home.focusOnStatus.text.toString())
        // The followed scenario must be active before the click, since the profile reload after
        // add_follow answers from it.
        TestBackend.use("followed-user")
        home.focusOnBg.performClick()
        assertEquals("""{"followedUid":"102461"}""", TestBackend.take("/api/v1/video/video/add_follow").body)
        // After following, the page is fetched again, and that reload brings the new status and a
        // fans count one higher than 1203.
        TestBackend.take("/api/v1/video/video/get_home_page")
        waitUntil { home.focusOnStatus.text.toString() == "已关注" }
        assertEquals("1204", home.fansNum.text.toString())

        // Back on the default scenario, the second click cancels the follow and restores the
        // unfollowed label.
        TestBackend.use()
        home.focusOnBg.performClick()
        assertEquals("""{"followedUid":"102461"}""", TestBackend.take("/api/v1/video/video/cancel_follow").body)
        waitUntil { home.focusOnStatus.text.toString() == "关注" }
    }
}
