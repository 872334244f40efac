/*
 * Tests PublishVideoActivity by catching what it broadcasts. setUp registers a receiver for the
 * "sendVideo" action that collects intents in sent, and sentIntent waits for exactly one of them.
 * newVideo opens the activity on a freshly cut local video, while the draft test opens a saved
 * draft by its id. Topics are typed after the topic button; this queries get_topic_list, and the
 * answer fills the topic list and reshapes the title box. Published posts carry isRelease "1" and
 * drafts "0".
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.rows
import com.j176163009.gkv.extensions.RECORD_VIDEO_PATH
import com.j176163009.gkv.mvp.model.entity.SerializableMap
import com.j176163009.gkv.waitUntil
import com.norsalin.richtextor.model.TopicList
import kotlinx.android.synthetic.main.activity_publish_video.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URLDecoder

/**
 * J76-J78: a post is composed with topics, a mention and linked goods, then published or saved as a
 * draft; the upload itself is MainActivity's, reached through the "sendVideo" broadcast.
 */
@RunWith(RobolectricTestRunner::class)
class PublishVideoActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Filled by the receiver from setUp and read by sentIntent.
     */
    private val sent = mutableListOf<Intent>()

    @Before
    fun setUp() {
        TestBackend.use()
        // The receiver is registered on the application, so a broadcast from any activity in the
        // test reaches sent.
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                sent.add(intent)
            }
        }, IntentFilter("sendVideo"))
    }

    private fun newVideo(): PublishVideoActivity {
        // The 32 bytes 0..31 give the cut a known content, and the kept copy is later found by
        // comparing bytes with it.
        val cut = File(app.filesDir, "cut.mp4").apply { writeBytes(ByteArray(32) { it.toByte() }) }
        // Width, height and duration are passed as strings and must come back unchanged in the
        // sent map.
        return Robolectric.buildActivity(PublishVideoActivity::class.java,
                Intent(app, PublishVideoActivity::class.java)
                        .putExtra("videoWith", "720")
                        .putExtra("videoHeight", "1280")
                        .putExtra("duration", "6500")
                        .putExtra("outputPath", cut.path)).setup().get()
    }

    /**
     * Clicking part_subject starts a topic; appending the name and a space ends it and sends the
     * topic query. The query is URL-decoded so it compares as text, for example "topic=美食".
     */
    private fun topicTyped(activity: PublishVideoActivity, name: String): String {
        activity.part_subject.performClick()
        activity.publish_title.append("$name ")
        val query = TestBackend.take("/api/v1/video/video/get_topic_list").query
        return URLDecoder.decode(query, "UTF-8")
    }

    private fun sentIntent(): Intent {
        waitUntil { sent.isNotEmpty() }
        // single fails if the activity broadcast more than once.
        return sent.single()
    }

    private fun sentMap() = (sentIntent().getSerializableExtra("map") as SerializableMap).map

    @Test
    fun postWithTopicMentionAndGoodsIsPublishedAndKept() {
        val activity = newVideo()
        assertEquals("topic=美食", topicTyped(activity, "美食"))
        // Two rows show the answer has arrived; picking row 0 later sends the topic with id 31.
        waitUntil { activity.recyclerView.adapter!!.itemCount == 2 }
        activity.recyclerView.rows()[0].performClick()
        activity.at_friend.performClick()
        // Answers the started picker with code 2 and a chosen user. The activity appends a mention
        // to the title, and the user id later appears in aiteUidList.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, 2,
                Intent().putExtra("userName", "Bob").putExtra("userId", 10871))
        activity.link_goods.performClick()
        // Code 3 with pasteId is what fills goodsId "30012" in the sent map.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, 3,
                Intent().putExtra("pasteId", "30012"))
        // With save_image checked, publishing also keeps a copy under RECORD_VIDEO_PATH, which is
        // checked at the end along with its toast.
        activity.save_image.isChecked = true

        activity.publish.performClick()

        // The picked topic turns the typed name into a hashtag, and the mention follows it, each
        // closed by a space.
        assertEquals("#美食 @Bob ", activity.publish_title.text.toString())
        val intent = sentIntent()
        assertEquals(File(app.filesDir, "cut.mp4").path, intent.getStringExtra("outputPath"))
        assertEquals(false, intent.getBooleanExtra("isDraft", true))
        val map = sentMap()
        assertEquals("#美食 @Bob ", map["title"])
        assertEquals("6500", map["duration"])
        assertEquals("720", map["width"])
        assertEquals("1280", map["height"])
        assertEquals("1", map["viewPriv"])
        assertEquals("30012", map["goodsId"])
        assertEquals("1", map["isRelease"])
        assertEquals(listOf(TopicList(31, "美食")), map["topicList"])
        assertEquals(listOf(10871), map["aiteUidList"])
        assertTrue(activity.isFinishing)
        // The copy's name is chosen by the activity, so it is found by its content; single
        // requires exactly one match.
        val kept = File(RECORD_VIDEO_PATH).listFiles()!!.single { it.readBytes().contentEquals(File(app.filesDir, "cut.mp4").readBytes()) }
        assertEquals("视频已保存至：${RECORD_VIDEO_PATH}${File.separator}${kept.name}", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun topicNoneHasYetGoesAsANewOne() {
        // Under "no-topics" the topic query finds nothing, so the typed name has no id.
        TestBackend.use("no-topics")
        val activity = newVideo()
        topicTyped(activity, "露营")
        // The answer has come when the title box lost its rounded bottom.
        waitUntil { shadowOf(activity.top_layout.background).createdFromResId == R.drawable.shape_top_white_radius }
        activity.publish.performClick()
        // A topic with no known id goes out with id 0.
        assertEquals(listOf(TopicList(0, "露营")), sentMap()["topicList"])
    }

    @Test
    fun clearedTitleHidesTheTopics() {
        val activity = newVideo()
        topicTyped(activity, "美食")
        waitUntil { activity.recyclerView.visibility == View.VISIBLE }
        // Clearing the title must hide the topic list and restore the fully rounded background.
        activity.publish_title.setText("")
        assertEquals(View.GONE, activity.recyclerView.visibility)
        assertEquals(R.drawable.shape_top_bottom_radius, shadowOf(activity.top_layout.background).createdFromResId)
    }

    @Test
    fun draftIsLoadedEditedAndSavedAgain() {
        // A draft comes with a videoId and isDraft instead of a local file, so the activity loads
        // it with get_detail.
        val activity = Robolectric.buildActivity(PublishVideoActivity::class.java,
                Intent(app, PublishVideoActivity::class.java)
                        .putExtra("videoId", "7")
                        .putExtra("isDraft", true)).setup().get()
        assertEquals("id=7", TestBackend.take("/api/v1/video/video/get_detail").query)
        // The goods id is filled from the detail answer; waiting on it shows that the answer has
        // been applied.
        waitUntil { activity.link_good.text.toString() == "30012" }
        assertEquals("周末做的红烧肉 #美食 ", activity.publish_title.text.toString())

        activity.publish_title.append("真香")
        activity.draft.performClick()

        val intent = sentIntent()
        // A draft is sent with its remote video address as outputPath. Duration, width and height
        // come from the detail answer, not from extras.
        assertEquals("https://video.example.com/draft/7.mp4", intent.getStringExtra("outputPath"))
        assertEquals(true, intent.getBooleanExtra("isDraft", false))
        val map = sentMap()
        assertEquals("7", map["id"])
        assertEquals("0", map["isRelease"])
        assertEquals("周末做的红烧肉 #美食 真香", map["title"])
        assertEquals("30012", map["goodsId"])
        assertEquals("15000", map["duration"])
        assertEquals("720", map["width"])
        assertEquals("1280", map["height"])
    }
}
