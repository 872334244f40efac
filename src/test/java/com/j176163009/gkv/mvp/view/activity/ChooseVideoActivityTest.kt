/*
 * Stores two videos through TestVideo, lets ChooseVideoActivity list them, and checks the flow to
 * the cutting screen. Ticking one video and pressing next must start CutVideoActivity with its
 * path, size and length as string extras. Pressing next with nothing ticked only shows a toast.
 */
package com.j176163009.gkv.mvp.view.activity

import android.widget.ImageView
import android.widget.TextView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestVideo
import com.j176163009.gkv.rows
import com.j176163009.gkv.mvp.view.adapter.ChooseVideoAdapter
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.activity_choose_video.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J14: the videos of the device are listed and the one chosen goes on to be cut. */
@RunWith(RobolectricTestRunner::class)
class ChooseVideoActivityTest {

    @Test
    fun chosenVideoGoesToTheCutWithItsSizeAndLength() {
        // TestVideo.put takes a name, a length in milliseconds, then a width and a height; the
        // second video is portrait.
        TestVideo.put("older.mp4", 8000, 1280, 720)
        val chosen = TestVideo.put("trip.mp4", 65000, 720, 1280)
        val activity = Robolectric.buildActivity(ChooseVideoActivity::class.java).setup().get()
        waitUntil { activity.recyclerView.adapter!!.itemCount == 2 }
        val adapter = activity.recyclerView.adapter as ChooseVideoAdapter
        // List order is not assumed: the row is found by the chosen video's path in the adapter
        // data.
        val row = activity.recyclerView.rows()[adapter.data.indexOfFirst { it.videoPath == chosen.path }]
        // 65000 ms is 65 s, shown as 01:05.
        assertEquals("01:05", row.findViewById<TextView>(R.id.tv_duration).text.toString())

        row.findViewById<ImageView>(R.id.check_view).performClick()
        activity.video_next.performClick()

        val cut = shadowOf(activity).nextStartedActivity
        assertEquals(CutVideoActivity::class.java.name, cut.component!!.className)
        assertEquals(chosen.path, cut.getStringExtra("selectPath"))
        // Width, height and duration are all passed as strings, not numbers.
        assertEquals("720", cut.getStringExtra("videoWith"))
        assertEquals("1280", cut.getStringExtra("videoHeight"))
        assertEquals("65000", cut.getStringExtra("duration"))
        // The chooser finishes once the cut screen starts.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun nextWithoutAChoiceAsksForOne() {
        val activity = Robolectric.buildActivity(ChooseVideoActivity::class.java).setup().get()
        activity.video_next.performClick()
        assertEquals("请选择上传的视频哦", ShadowToast.getTextOfLatestToast())
        // Without a choice, no screen is started.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
