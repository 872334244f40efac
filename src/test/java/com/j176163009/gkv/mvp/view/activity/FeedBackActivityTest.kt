/*
 * Checks the feedback form. Photos picked through the gallery become tiles in a tag layout
 * alongside the tile that adds them. On send, the photos left are uploaded first, and their
 * answered URLs then go into the feedback body with the typed fields. The second test shows that
 * an empty advice stops everything, and that without photos the upload step is skipped.
 */
package com.j176163009.gkv.mvp.view.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import ch.ielse.view.SwitchView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.TestDevice
import com.j176163009.gkv.mvp.view.widget.flowtaglayout.FlowTagLayout
import com.j176163009.gkv.waitUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** J24: feedback with photos picked from the gallery, uploaded before the text is sent. */
@RunWith(RobolectricTestRunner::class)
class FeedBackActivityTest {

    private lateinit var activity: FeedBackActivity
    /**
     * A getter, so each use finds the tag layout anew and sees the tiles as they are now.
     */
    private val tiles get() = activity.findViewById<FlowTagLayout>(R.id.fl_comment)

    @Before
    fun setUp() {
        TestBackend.use()
        activity = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
    }

    private fun tap(tile: Int, id: Int) = tiles.getChildAt(tile).findViewById<View>(id).performClick()

    private fun send(advice: String) {
        activity.findViewById<EditText>(R.id.productAdvice).setText(advice)
        activity.findViewById<TextView>(R.id.ensure).performClick()
    }

    @Test
    fun feedbackWithPhotosIsSent() {
        // Three pictures are put on the device for the gallery to offer.
        for (name in listOf("IMG_1.jpg", "IMG_2.jpg", "IMG_3.jpg")) TestDevice.putPicture(name)
        // With no photos, the only tile is the one that adds photos.
        assertEquals(1, tiles.childCount)
        tap(0, R.id.iv_comment_image)
        // Answers the gallery the activity started with the pictures put above. Three photos plus
        // the add tile make 4 tiles.
        TestDevice.answerStarted(activity)
        assertEquals(4, tiles.childCount)
        tap(0, R.id.ll_del)
        // Deleting the first photo leaves 2 photos and the add tile.
        assertEquals(3, tiles.childCount)

        // A single tap flips the performance switch from its starting state.
        activity.findViewById<SwitchView>(R.id.performanceSwitch).performClick()
        activity.findViewById<EditText>(R.id.experience).setText("启动有点慢")
        activity.findViewById<EditText>(R.id.abnormal).setText("开关关着不发")
        send("希望增加夜间模式")

        val upload = TestBackend.take("/api/v1/common/commons/upload_pics")
        assertEquals("module=avatar", upload.query)
        // The multipart body carries one files part per photo left, which is 2 after the deletion.
        assertEquals(2, Regex("name=\"files\"").findAll(upload.body).count())
        val sent = JSONObject(TestBackend.take("/api/v1/account/accounts/add_feedback").body)
        assertEquals("启动有点慢", sent.getString("experience"))
        // abnormal was filled but goes out empty with the switch as tapped. opinion, never filled,
        // is empty too.
        assertEquals("", sent.getString("abnormal"))
        assertEquals("", sent.getString("opinion"))
        // The image list holds the URLs the upload answered, not local paths.
        assertEquals("https://img.example.com/upload/20240613/7a01b3.jpg", sent.getJSONArray("feedbackImg").getString(0))
        assertEquals(2, sent.getJSONArray("feedbackImg").length())
        assertEquals("希望增加夜间模式", sent.getString("productAdvice"))
        waitUntil { activity.isFinishing }
        assertEquals("反馈信息提交成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun adviceIsNeededAndNoPhotosSkipTheUpload() {
        send("")
        assertEquals(activity.getString(R.string.content_empty), ShadowToast.getTextOfLatestToast())
        // An empty advice is stopped before any request at all, upload or feedback.
        assertTrue(TestBackend.server.requests().isEmpty())

        send("页面卡顿")
        val sent = JSONObject(TestBackend.take("/api/v1/account/accounts/add_feedback").body)
        assertEquals(0, sent.getJSONArray("feedbackImg").length())
        waitUntil { activity.isFinishing }
        // Without photos there is no upload, and the feedback goes out with an empty image list.
        assertFalse(TestBackend.server.requests().any { it.path.endsWith("upload_pics") })
    }
}
