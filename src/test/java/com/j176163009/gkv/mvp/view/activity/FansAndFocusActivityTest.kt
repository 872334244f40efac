package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.mvp.view.fragment.FansFragment
import com.j176163009.gkv.mvp.view.fragment.FocusFragment
import com.j176163009.gkv.rows
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.activity_fans_and_focus.*
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A user's follows and fans, opened from the counts on their home page (J22, J179, J176). */
@RunWith(RobolectricTestRunner::class)
class FansAndFocusActivityTest {

    @Before
    fun setUp() {
        TestBackend.use()
    }

    private fun openFrom(link: (HomePageActivity) -> View): FansAndFocusActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), HomePageActivity::class.java).putExtra("uid", "102461")
        val home = Robolectric.buildActivity(HomePageActivity::class.java, intent).setup().get()
        link(home).performClick()
        return Robolectric.buildActivity(FansAndFocusActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The fans page's list, once its two rows are shown. */
    private fun fans(page: FansAndFocusActivity): RecyclerView {
        val list = page.supportFragmentManager.fragments.filterIsInstance<FansFragment>().single()
                .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.adapter!!.itemCount == 2 }
        return list
    }

    @Test
    fun fansAreFollowedBackOrUnfollowedAndOpenTheirPage() {
        val page = openFrom { it.findViewById(R.id.fans) }
        assertEquals(1, page.mViewPager.currentItem)
        assertEquals("pageSize=10&pageNum=1&viewedUid=102461", TestBackend.take("/api/v1/video/video/get_fans_list").query)
        val list = fans(page)
        assertEquals(listOf("相互关注", "加关注"), list.rows().map { it.text(R.id.addFocus) })

        list.rows()[1].findViewById<View>(R.id.addFocus).performClick()
        assertEquals("""{"followedUid":"102482"}""", TestBackend.take("/api/v1/video/video/add_follow").body)
        waitUntil { list.rows()[1].text(R.id.addFocus) == "相互关注" }
        list.rows()[0].findViewById<View>(R.id.addFocus).performClick()
        assertEquals("""{"followedUid":"102480"}""", TestBackend.take("/api/v1/video/video/cancel_follow").body)
        waitUntil { list.rows()[0].text(R.id.addFocus) == "加关注" }

        list.rows()[0].findViewById<View>(R.id.content_parent).performClick()
        val home = shadowOf(page).nextStartedActivity
        assertEquals(HomePageActivity::class.java.name, home.component!!.className)
        assertEquals("102480", home.getStringExtra("uid"))
    }

    @Test
    fun twoFansTappedBeforeTheRepliesEachKeepTheirOwnAnswer() {
        val page = openFrom { it.findViewById(R.id.fans) }
        val list = fans(page)
        list.rows()[1].findViewById<View>(R.id.addFocus).performClick()
        list.rows()[0].findViewById<View>(R.id.addFocus).performClick()
        TestBackend.take("/api/v1/video/video/add_follow")
        TestBackend.take("/api/v1/video/video/cancel_follow")
        waitUntil { list.rows().map { it.text(R.id.addFocus) } == listOf("加关注", "相互关注") }
    }

    @Test
    fun followsListWhomTheUserFollows() {
        val page = openFrom { it.findViewById(R.id.focusOn) }
        assertEquals(0, page.mViewPager.currentItem)
        assertEquals("pageSize=10&pageNum=1&viewedUid=102461", TestBackend.take("/api/v1/video/video/get_my_follow_list").query)
        val list = page.supportFragmentManager.fragments.filterIsInstance<FocusFragment>().single()
                .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.adapter!!.itemCount == 2 }
        assertEquals(listOf("阿哲爱做饭", "小鹿旅行记"), list.rows().map { it.text(R.id.title) })
        list.rows()[0].findViewById<View>(R.id.ivHead).performClick()
        assertEquals("102470", shadowOf(page).nextStartedActivity.getStringExtra("uid"))
    }
}
