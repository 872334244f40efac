/*
 * Drives the video-cutting screen under Robolectric, with DeviceExtractor installed as a shadow
 * for every test in the class. Each test builds the screen from an intent that carries the path,
 * size and duration as strings, then taps the next button. The success case first sets a range on
 * the slider. It then follows the intent handed to the publish screen and reads the cut file back
 * byte by byte. The failure case points at a file that doesn't exist and checks that the screen
 * stays open and usable.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import com.j176163009.gkv.DeviceExtractor
import com.j176163009.gkv.TestVideo
import com.j176163009.gkv.mvp.view.widget.VideoUtil
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.activity_cut_video.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File

/** J231: the part of the chosen video the user keeps is cut out and handed to the publish screen. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceExtractor::class])
class CutVideoActivityTest {

    /**
     * Every extra goes in as a string, even the width, height and duration. setup() takes the
     * activity through create, start and resume, so its views are bound before the test touches
     * them.
     */
    private fun open(path: String, duration: String) = Robolectric.buildActivity(CutVideoActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CutVideoActivity::class.java)
                    .putExtra("selectPath", path)
                    .putExtra("videoWith", "720")
                    .putExtra("videoHeight", "1280")
                    .putExtra("duration", duration)).setup().get()

    @Test
    fun keptPartIsCutFromTheKeyFrameBeforeItAndPublished() {
        val video = TestVideo.put("trip.mp4", 12000, 720, 1280)
        val activity = open(video.path, "12000")
        // The full 12000 ms shows as 00:12 before any range is set.
        assertEquals("已选取 00:12", activity.cut_duration.text.toString())

        activity.cut_range.values = listOf(2500f, 9000f)
        // The kept span is 9000 - 2500 = 6500 ms. The label shows 00:06, dropping the half second,
        // while the publish intent below still gets the exact 6500.
        assertEquals("已选取 00:06", activity.cut_duration.text.toString())
        activity.cut_next.performClick()
        // The cut finishes away from the test's own flow, so the test polls until the screen
        // closes itself.
        waitUntil { activity.isFinishing }

        // nextStartedActivity removes the intent from the shadow's queue as it returns it.
        val publish = shadowOf(activity).nextStartedActivity
        assertEquals(PublishVideoActivity::class.java.name, publish.component!!.className)
        assertEquals("720", publish.getStringExtra("videoWith"))
        assertEquals("1280", publish.getStringExtra("videoHeight"))
        assertEquals("6500", publish.getStringExtra("duration"))
        val cut = File(publish.getStringExtra("outputPath")!!)
        assertEquals(File(VideoUtil.getTrimmedVideoDir(activity, "small_video")!!), cut.parentFile)
        // Samples 4 (the key frame at 2 s) to 18 (9 s), each of its own index.
        val bytes = cut.readBytes()
        // From sample 4 to sample 18 inclusive is 18 - 4 + 1 = 15 samples. The file therefore
        // holds exactly those samples and nothing more.
        assertEquals(15 * DeviceExtractor.SAMPLE_SIZE, bytes.size)
        assertEquals(4, bytes.first().toInt())
        assertEquals(18, bytes.last().toInt())
    }

    @Test
    fun unreadableVideoStaysToBeChosenAgain() {
        // Nothing is ever written to gone.mp4, so reading it fails as soon as next is tapped.
        val activity = open(File(RuntimeEnvironment.getApplication().filesDir, "gone.mp4").path, "5000")
        activity.cut_next.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "视频裁剪失败" }
        assertFalse(activity.isFinishing)
        // The next button is enabled again after the failure, so the user can retry with another
        // choice.
        assertTrue(activity.cut_next.isEnabled)
    }
}
