package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.TestDevice
import com.j176163009.gkv.rows
import com.j176163009.gkv.mvp.model.entity.CommentGoodsList
import com.j176163009.gkv.mvp.model.entity.CommitCommentData
import com.j176163009.gkv.mvp.view.widget.StarBarView
import com.j176163009.gkv.mvp.view.widget.flowtaglayout.FlowTagLayout
import com.j176163009.gkv.waitUntil
import com.luck.picture.lib.PictureExternalPreviewActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import androidx.recyclerview.widget.RecyclerView

/** J3: every goods item of an order is reviewed with text, three ratings and up to five photos. */
@RunWith(RobolectricTestRunner::class)
class AddCommendActivityTest {

    private lateinit var activity: AddCommendActivity

    @Before
    fun setUp() {
        TestBackend.use()
        // As OrderFragment opens it: one empty review per goods item of order 5521, and their pictures.
        val reviews = CommitCommentData(5521, listOf(9001 to 30012, 9002 to 30018).map {
            CommentGoodsList(it.first, it.second, 5521, "", false, "1", mutableListOf(), "", "", "")
        })
        activity = Robolectric.buildActivity(AddCommendActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), AddCommendActivity::class.java)
                        .putExtra("commentDtaList", reviews)
                        .putStringArrayListExtra("listImgs", arrayListOf("https://img.example.com/goods/30012.jpg",
                                "https://img.example.com/goods/30018.jpg"))).setup().get()
    }

    private fun row(position: Int) = activity.findViewById<RecyclerView>(R.id.recyclerView).rows()[position]

    /** Taps the last star of each of the row's three ratings. */
    private fun rateAll(position: Int) {
        for (id in listOf(R.id.sbv_starbar, R.id.lgs_starbar, R.id.sad_starbar)) {
            val bar = row(position).findViewById<StarBarView>(id)
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                val now = SystemClock.uptimeMillis()
                bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, bar.width - 1f, 1f, 0))
            }
            assertEquals(5f, bar.starRating)
        }
    }

    private fun photos(position: Int) = row(position).findViewById<FlowTagLayout>(R.id.fl_comment)

    private fun submit() = activity.findViewById<View>(R.id.addCommit).performClick()

    @Test
    fun everyItemIsReviewedAndAtMostFivePhotosGoUp() {
        repeat(7) { TestDevice.putPicture("review$it.jpg") }
        row(0).findViewById<EditText>(R.id.commitContent).setText("面料舒服，做工很好")
        rateAll(0)
        photos(0).getChildAt(0).findViewById<View>(R.id.iv_comment_image).performClick()
        TestDevice.answerStarted(activity)
        assertEquals(5, photos(0).childCount)
        photos(0).getChildAt(2).findViewById<View>(R.id.iv_comment_image).performClick()
        assertEquals(PictureExternalPreviewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        row(1).findViewById<EditText>(R.id.commitContent).setText("颜色正，尺码合适")
        rateAll(1)

        submit()
        val upload = TestBackend.take("/api/v1/common/commons/upload_pics")
        assertEquals("module=comment", upload.query)
        assertEquals(5, Regex("name=\"files\"").findAll(upload.body).count())
        val sent = JSONObject(TestBackend.take("/api/v1/commodity/goods/comment").body)
        assertEquals(5521, sent.getInt("orderId"))
        val first = sent.getJSONArray("commentGoodsList").getJSONObject(0)
        assertEquals(9001, first.getInt("orderGoodsId"))
        assertEquals("面料舒服，做工很好", first.getString("content"))
        assertEquals("5", first.getString("desMatch"))
        assertEquals("5", first.getString("logiService"))
        assertEquals("5", first.getString("serviceAttitude"))
        assertEquals("https://img.example.com/upload/20240613/7a01b3.jpg", first.getJSONArray("imgList").getString(0))
        val second = sent.getJSONArray("commentGoodsList").getJSONObject(1)
        assertEquals("颜色正，尺码合适", second.getString("content"))
        assertEquals(0, second.getJSONArray("imgList").length())
        waitUntil { activity.isFinishing }
        assertEquals(CommentSuccessActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun missingTextOrRatingIsAskedForFirst() {
        submit()
        assertEquals("请夸夸我哦", ShadowToast.getTextOfLatestToast())
        row(0).findViewById<EditText>(R.id.commitContent).setText("很好")
        row(1).findViewById<EditText>(R.id.commitContent).setText("不错")
        rateAll(0)
        submit()
        assertEquals("请给5分好评哦", ShadowToast.getTextOfLatestToast())
        assertNull(TestBackend.server.takeRequest("/api/v1/commodity/goods/comment", 0))
    }

    @Test
    fun refusedReviewStaysToBeSentAgain() {
        TestBackend.use("comment-refused")
        for (position in 0..1) {
            row(position).findViewById<EditText>(R.id.commitContent).setText("很好")
            rateAll(position)
        }
        submit()
        TestBackend.take("/api/v1/commodity/goods/comment")
        waitUntil { ShadowToast.getTextOfLatestToast() == "该订单已评价" }
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    /** A photo deleted after a refused review is not sent again with the next try. */
    @Test
    fun aPhotoPreviewedAfterAnotherItemsPickerOpenedShowsItsOwnItem() {
        repeat(2) { TestDevice.putPicture("review$it.jpg") }
        photos(0).getChildAt(0).findViewById<View>(R.id.iv_comment_image).performClick()
        TestDevice.answerStarted(activity)
        photos(1).getChildAt(0).findViewById<View>(R.id.iv_comment_image).performClick()
        shadowOf(activity).nextStartedActivity
        photos(0).getChildAt(1).findViewById<View>(R.id.iv_comment_image).performClick()
        val preview = Robolectric.buildActivity(PictureExternalPreviewActivity::class.java,
                shadowOf(activity).nextStartedActivity).setup().get()
        assertFalse(preview.isFinishing)
    }

    @Test
    fun photosRemovedAfterARefusedReviewAreNotSentAgain() {
        TestBackend.use("comment-refused")
        TestDevice.putPicture("review0.jpg")
        for (position in 0..1) {
            row(position).findViewById<EditText>(R.id.commitContent).setText("很好")
            rateAll(position)
        }
        photos(0).getChildAt(0).findViewById<View>(R.id.iv_comment_image).performClick()
        TestDevice.answerStarted(activity)
        submit()
        TestBackend.take("/api/v1/common/commons/upload_pics")
        TestBackend.take("/api/v1/commodity/goods/comment")
        waitUntil { ShadowToast.getTextOfLatestToast() == "该订单已评价" }

        photos(0).getChildAt(0).findViewById<View>(R.id.ll_del).performClick()
        submit()
        val sent = JSONObject(TestBackend.take("/api/v1/commodity/goods/comment").body)
        assertEquals(0, sent.getJSONArray("commentGoodsList").getJSONObject(0).getJSONArray("imgList").length())
    }
}
