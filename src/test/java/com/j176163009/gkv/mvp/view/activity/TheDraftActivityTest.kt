/*
 * Covers the draft box: setUp builds TheDraftActivity, checks that the first request asks for page
 * 1 of size 10 and waits for three drafts. Every test starts from that loaded list. The tests page
 * further, enter edit mode to delete checked drafts in one request, or tap a draft to reopen it in
 * the publish screen. cell() reads laid-out rows by position, so positions refer to the list as
 * loaded.
 */
package com.j176163009.gkv.mvp.view.activity

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.rows
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.activity_the_draft.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J113-J115: draft videos are listed page by page, deleted in a batch, or continued. */
@RunWith(RobolectricTestRunner::class)
class TheDraftActivityTest {

    private val list = "/api/v1/video/video/get_my_draft_box"
    private lateinit var activity: TheDraftActivity

    @Before
    fun setUp() {
        TestBackend.use()
        activity = Robolectric.buildActivity(TheDraftActivity::class.java).setup().get()
        assertEquals("pageSize=10&pageNum=1", TestBackend.take(list).query)
        waitUntil { activity.recyclerView.adapter!!.itemCount == 3 }
    }

    private fun cell(position: Int) = activity.recyclerView.rows()[position]

    @Test
    fun draftsAreListedAndMoreAreLoaded() {
        assertEquals("15s", cell(0).findViewById<TextView>(R.id.tv_duration).text.toString())
        // Check boxes stay hidden until edit mode.
        assertEquals(View.GONE, cell(0).findViewById<CheckBox>(R.id.check_view).visibility)
        // Loading more asks for page 2 and adds three more drafts.
        activity.refreshLayout.autoLoadMore()
        assertEquals("pageSize=10&pageNum=2", TestBackend.take(list).query)
        waitUntil { activity.recyclerView.adapter!!.itemCount == 6 }
    }

    @Test
    fun checkedDraftsAreDeletedTogether() {
        // The edit button toggles to its cancel label and shows the delete button and the row
        // check boxes.
        activity.edit.performClick()
        assertEquals("取消", activity.edit.text.toString())
        assertEquals(View.VISIBLE, activity.delete.visibility)
        assertEquals(View.VISIBLE, cell(0).findViewById<CheckBox>(R.id.check_view).visibility)
        // With nothing checked, delete only shows a toast.
        activity.delete.performClick()
        assertEquals("请选择要删除的视频", ShadowToast.getTextOfLatestToast())

        cell(0).findViewById<CheckBox>(R.id.check_view).performClick()
        cell(2).findViewById<CheckBox>(R.id.check_view).performClick()
        activity.delete.performClick()
        // The checked drafts' ids are joined with commas, cell 0's first; after deleting, the list
        // reloads from page 1.
        assertEquals("{\"ids\":\"7,3\"}", TestBackend.take("/api/v1/video/video/del_my_draft_box").body)
        assertEquals("pageSize=10&pageNum=1", TestBackend.take(list).query)
    }

    @Test
    fun draftTappedIsContinuedInThePublishScreen() {
        cell(1).performClick()
        val publish = shadowOf(activity).nextStartedActivity
        assertEquals(PublishVideoActivity::class.java.name, publish.component!!.className)
        // The draft's id goes as a string with isDraft set, and the draft box finishes without
        // starting anything else.
        assertEquals("5", publish.getStringExtra("videoId"))
        assertTrue(publish.getBooleanExtra("isDraft", false))
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
