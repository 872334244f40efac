/*
 * Opens the help page, checks that its step text appears somewhere in the view tree, and leaves
 * through the toolbar's back arrow.
 */
package com.j176163009.gkv.mvp.view.activity

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.j176163009.gkv.R
import kotlinx.android.synthetic.main.activity_how_to_get_id.*
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J39: the help on getting a goods ID is read and left by the back arrow. */
@RunWith(RobolectricTestRunner::class)
class HowToGetIdActivityTest {

    /**
     * Gathers the text of every TextView under a view, walking each ViewGroup's children depth
     * first; other kinds of view add nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun howToGetAGoodsIdIsRead() {
        val page = Robolectric.buildActivity(HowToGetIdActivity::class.java).setup().get()
        assertTrue(texts(page.window.decorView).contains(page.getString(R.string.how_to_get_id_steps)))
        (0 until page.toolbar.childCount).map { page.toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(page.isFinishing)
    }
}
