package com.j176163009.gkv.mvp.view.activity

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.mvp.model.entity.FindVideoList
import com.j176163009.gkv.mvp.view.fragment.SearchUserFragment
import com.j176163009.gkv.mvp.view.fragment.SearchVideoFragment
import com.j176163009.gkv.rows
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.activity_search_video.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J181: a keyword searched from the video tab's search finds videos and users; a found user is followed. */
@RunWith(RobolectricTestRunner::class)
class SearchVideoActivityTest {

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The search screen with "cook" searched from its box. */
    private fun searched(): SearchVideoActivity {
        TestBackend.use()
        val search = Robolectric.buildActivity(SearchVideoActivity::class.java).setup().get()
        val box = search.fakeSearchView.getChildAt(0) as EditText
        box.setText("cook")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        return search
    }

    /** The users found, once both rows are shown. */
    private fun users(search: SearchVideoActivity): RecyclerView {
        val users = search.supportFragmentManager.fragments.filterIsInstance<SearchUserFragment>().single()
                .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { users.adapter!!.itemCount == 2 }
        return users
    }

    @Test
    fun keywordFindsVideosAndUsers() {
        val search = searched()
        assertEquals("pageSize=10&pageNum=1&keyWord=cook", TestBackend.take("/api/v1/account/accounts/get_user_list").query)
        assertEquals("pageSize=10&keyWord=cook&pageNum=1", TestBackend.take("/api/v1/video/video/get_find_list").query)

        val videos = search.supportFragmentManager.fragments.filterIsInstance<SearchVideoFragment>().single()
                .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { videos.adapter!!.itemCount == 3 }
        videos.rows()[0].performClick()
        val detail = shadowOf(search).nextStartedActivity
        assertEquals(VideoDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(3, detail.getParcelableArrayListExtra<FindVideoList>("findVideoList")!!.size)

        val users = users(search)
        assertEquals(listOf("加关注", "已关注"), users.rows().map { it.text(R.id.addFocus) })
        users.rows()[0].findViewById<View>(R.id.addFocus).performClick()
        assertEquals("""{"followedUid":"102461"}""", TestBackend.take("/api/v1/video/video/add_follow").body)
        waitUntil { users.rows()[0].text(R.id.addFocus) == "已关注" }
        users.rows()[1].findViewById<View>(R.id.content_parent).performClick()
        assertEquals("102470", shadowOf(search).nextStartedActivity.getStringExtra("uid"))
    }

    @Test
    fun twoUsersTappedBeforeTheRepliesEachKeepTheirOwnAnswer() {
        val search = searched()
        val users = users(search)
        users.rows()[0].findViewById<View>(R.id.addFocus).performClick()
        users.rows()[1].findViewById<View>(R.id.addFocus).performClick()
        TestBackend.take("/api/v1/video/video/add_follow")
        TestBackend.take("/api/v1/video/video/cancel_follow")
        waitUntil { users.rows().map { it.text(R.id.addFocus) } == listOf("已关注", "加关注") }
    }
}
