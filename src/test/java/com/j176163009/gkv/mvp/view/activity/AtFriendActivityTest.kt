/*
 * Follows the @-mention flow from PublishVideoActivity, whose at-friend button starts
 * AtFriendActivity. That screen loads the friend list from TestBackend and filters it by the typed
 * name. A tap on a row posts the friend as a RichModel on EventBus and returns a result. The test
 * is registered on EventBus only around that tap, then passes the result back to the publish
 * screen and checks the title's text and mention list.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.rows
import com.j176163009.gkv.waitUntil
import com.norsalin.richtextor.model.RichModel
import kotlinx.android.synthetic.main.activity_search_friend.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlinx.android.synthetic.main.activity_publish_video.publish_title
import kotlinx.android.synthetic.main.activity_publish_video.at_friend

/** J7: a followed friend, found by name, is picked for an @-mention and reaches the post's title. */
@RunWith(RobolectricTestRunner::class)
class AtFriendActivityTest {

    /**
     * Every RichModel posted while the test is registered, in order.
     */
    private val posted = mutableListOf<RichModel>()

    /**
     * EventBus finds this public Subscribe method through the registered instance, and with the
     * default thread mode it calls it on the posting thread.
     */
    @Subscribe
    fun onMention(model: RichModel) {
        posted.add(model)
    }

    /**
     * Reads the user name of each row that rows() returns, in row order.
     */
    private fun names(list: RecyclerView) = list.rows().map { it.findViewById<TextView>(R.id.userName).text.toString() }

    @Test
    fun friendFoundByNameIsMentionedInThePost() {
        TestBackend.use()
        val app = RuntimeEnvironment.getApplication()
        // The publish screen opens with an empty outputPath, which is enough to reach its mention
        // button.
        val publish = Robolectric.buildActivity(PublishVideoActivity::class.java,
                Intent(app, PublishVideoActivity::class.java).putExtra("outputPath", "")).setup().get()
        publish.at_friend.performClick()
        val started = shadowOf(publish).nextStartedActivity
        val activity = Robolectric.buildActivity(AtFriendActivity::class.java, started).setup().get()
        assertEquals("开始聊天", activity.toolbar_title.text.toString())
        // The friend list request carries a ts parameter first in its query.
        assertTrue(TestBackend.take("/api/v1/video/video/get_aite_friend_list").query.startsWith("ts="))
        waitUntil { activity.recyclerView.adapter!!.itemCount == 3 }
        assertEquals(listOf("Amy", "Bob", "陈小鱼"), names(activity.recyclerView))
        // The header holds a separate list of recent chats with its own rows.
        assertEquals(listOf("周末去看海"), names(activity.header.findViewById(R.id.recentRecyclerView)))

        // bo matches the one friend whose name has an upper-case B, so the filter ignores case,
        // and the header is hidden while searching.
        activity.fakeSearchView.setText("bo")
        waitUntil { activity.recyclerView.adapter!!.itemCount == 1 }
        assertEquals(View.GONE, activity.header.visibility)
        // Registering only around the tap means posted holds just the event of this selection.
        EventBus.getDefault().register(this)
        activity.recyclerView.rows().single().performClick()
        EventBus.getDefault().unregister(this)

        assertTrue(activity.isFinishing)
        // The mention text is @, the name, and a trailing space.
        assertEquals(listOf("@Bob "), posted.map { it.getContentRule() })
        val result = shadowOf(activity).resultIntent
        // The result code is 2, and the same code is handed to the publish screen below.
        assertEquals(2, shadowOf(activity).resultCode)
        shadowOf(publish).receiveResult(started, 2, result)
        assertEquals("@Bob ", publish.publish_title.text.toString())
        // The title's mention list carries the friend's user id, not only the text.
        assertEquals(listOf(10871), publish.publish_title.richModelList.map { it.userId })
    }
}
