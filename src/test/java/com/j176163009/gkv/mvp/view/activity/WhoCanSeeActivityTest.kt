package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.j176163009.gkv.R
import com.j176163009.gkv.rows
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

/** J136: a video's visibility is chosen and handed back. */
@RunWith(RobolectricTestRunner::class)
class WhoCanSeeActivityTest {

    @Test
    fun currentChoiceIsTickedAndTheNewOneGoesBack() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WhoCanSeeActivity::class.java)
                .putExtra("who_can_see_title", "好友")
        val activity = Robolectric.buildActivity(WhoCanSeeActivity::class.java, intent).setup().get()
        val rows = activity.findViewById<RecyclerView>(R.id.recyclerView).rows()
        assertEquals(listOf("公开", "好友", "私密"), rows.map { it.findViewById<TextView>(R.id.who_can_see_title).text.toString() })
        val ticks = rows.map { it.findViewById<TextView>(R.id.who_can_see_content).compoundDrawables[2] }
        assertNull(ticks[0])
        assertNotNull(ticks[1])
        assertNull(ticks[2])

        rows[2].performClick()
        assertTrue(activity.isFinishing)
        assertEquals(0, shadowOf(activity).resultCode)
        assertEquals("私密", shadowOf(activity).resultIntent.getStringExtra("whoCanSeeTitle"))
    }
}
