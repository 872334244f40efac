package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.SerializableMap
import com.j176163009.gkv.rows
import kotlinx.android.synthetic.main.activity_publish_video.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** J136: a video's visibility is chosen from the publish screen and shown there. */
@RunWith(RobolectricTestRunner::class)
class WhoCanSeeActivityTest {

    @Test
    fun currentChoiceIsTickedAndTheNewOneGoesBackToThePost() {
        val app = RuntimeEnvironment.getApplication()
        val cut = File(app.filesDir, "cut.mp4").apply { writeBytes(ByteArray(32)) }
        val publish = Robolectric.buildActivity(PublishVideoActivity::class.java,
                Intent(app, PublishVideoActivity::class.java).putExtra("outputPath", cut.path)).setup().get()
        publish.who_can_see_title.performClick()
        val started = shadowOf(publish).nextStartedActivityForResult
        val activity = Robolectric.buildActivity(WhoCanSeeActivity::class.java, started.intent).setup().get()
        val rows = activity.findViewById<RecyclerView>(R.id.recyclerView).rows()
        assertEquals(listOf("公开", "好友", "私密"), rows.map { it.findViewById<TextView>(R.id.who_can_see_title).text.toString() })
        val ticks = rows.map { it.findViewById<TextView>(R.id.who_can_see_content).compoundDrawables[2] }
        assertNotNull(ticks[0])
        assertNull(ticks[1])
        assertNull(ticks[2])

        rows[2].performClick()
        assertTrue(activity.isFinishing)
        shadowOf(publish).receiveResult(started.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        assertEquals("私密", publish.who_can_see_title.text.toString())

        publish.publish.performClick()
        val sent = shadowOf(app).broadcastIntents.last { it.action == "sendVideo" }
        assertEquals("3", (sent.getSerializableExtra("map") as SerializableMap).map["viewPriv"])
    }
}
