/*
 * Opens the friend picker from the message centre's start-chat button and checks the friend list's
 * sorted order, the single recent friend, and the name filter. Tapping a friend in either list
 * starts a chat carrying that friend's id as "jumpVal".
 */
package com.j176163009.gkv.mvp.view.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.rows
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.activity_search_friend.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J94: a friend picked for a chat from the message centre: recent friends, the A-Z list, the name filter. */
@RunWith(RobolectricTestRunner::class)
class SearchFriendActivityTest {

    /**
     * Reads the userName label of every shown row, in order.
     */
    private fun names(list: RecyclerView) = list.rows().map { it.findViewById<TextView>(R.id.userName).text.toString() }

    @Test
    fun friendsSortedFilteredAndPickedForAChat() {
        TestBackend.use()
        val centre = Robolectric.buildActivity(MessageListActivity::class.java).setup().get()
        centre.findViewById<View>(R.id.startChat).performClick()
        val search = Robolectric.buildActivity(SearchFriendActivity::class.java, shadowOf(centre).nextStartedActivity).setup().get()
        val friends = search.findViewById<RecyclerView>(R.id.recyclerView)
        // Expected order puts the Latin-letter name ahead of the Chinese names.
        waitUntil { names(friends) == listOf("Amy", "陈默", "李青", "周小舟") }
        val recent = search.findViewById<RecyclerView>(R.id.recentRecyclerView)
        waitUntil { recent.adapter!!.itemCount == 1 }
        recent.rows()[0].performClick()
        // Tapping the recent friend starts a chat with that friend's id.
        assertEquals("10241", shadowOf(search).nextStartedActivity.getStringExtra("jumpVal"))

        // Typing filters by name and hides the list header while a filter is active.
        search.fakeSearchView.setText("周")
        waitUntil { names(friends) == listOf("周小舟") }
        assertEquals(View.GONE, search.header.visibility)
        friends.rows()[0].performClick()
        val chat = shadowOf(search).nextStartedActivity
        assertEquals(ChatSingleActivity::class.java.name, chat.component!!.className)
        // A picked friend opens ChatSingleActivity with the friend's name as the title and the id
        // as jumpVal.
        assertEquals(listOf("周小舟", "10233"), listOf(chat.getStringExtra("title"), chat.getStringExtra("jumpVal")))
    }
}
