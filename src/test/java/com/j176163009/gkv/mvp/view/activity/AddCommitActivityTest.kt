/*
 * Runs AddCommitActivity under Robolectric from opening to leaving the success page. TestDevice
 * stores two pictures first. The photo grid grows when the picker answers and shrinks when a photo
 * is deleted. A verdict is then ticked, and submit must start CommentSuccessActivity, whose
 * toolbar back arrow finishes it.
 */
package com.j176163009.gkv.mvp.view.activity

import android.view.View
import android.widget.ImageButton
import android.widget.RadioButton
import androidx.appcompat.widget.Toolbar
import com.j176163009.gkv.R
import com.j176163009.gkv.TestDevice
import kotlinx.android.synthetic.main.activity_add_commit.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J4: the single-item review form takes photos and a verdict, and its submit opens the success page. */
@RunWith(RobolectricTestRunner::class)
class AddCommitActivityTest {

    @Test
    fun photosArePickedAndDroppedAndSubmitShowsSuccess() {
        // Both pictures must exist before the picker is opened, or it would have nothing to hand
        // back.
        TestDevice.putPicture("a.jpg")
        TestDevice.putPicture("b.jpg")
        val activity = Robolectric.buildActivity(AddCommitActivity::class.java).setup().get()
        // Before any photo is chosen the grid holds one child, the add tile.
        assertEquals(1, activity.fl_comment.childCount)
        activity.fl_comment.getChildAt(0).findViewById<View>(R.id.iv_comment_image).performClick()
        // TestDevice.answerStarted delivers the picker's result, which adds both stored pictures
        // to the grid ahead of the add tile.
        TestDevice.answerStarted(activity)
        assertEquals(2 + 1, activity.fl_comment.childCount)
        // Deleting the first photo leaves one photo and the add tile, so the count drops from 2 +
        // 1 to 1 + 1.
        activity.fl_comment.getChildAt(0).findViewById<View>(R.id.ll_del).performClick()
        assertEquals(1 + 1, activity.fl_comment.childCount)
        (activity.radioGroup.getChildAt(1) as RadioButton).isChecked = true

        // Submit is pressed only after a verdict radio button is checked.
        activity.addCommit.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CommentSuccessActivity::class.java.name, started.component!!.className)
        // The success page is built from the exact intent the form started, so it gets every extra
        // the form passed.
        val success = Robolectric.buildActivity(CommentSuccessActivity::class.java, started).setup().get()
        val toolbar = success.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.single { it is ImageButton }.performClick()
        // The toolbar's only ImageButton is the navigation arrow, and tapping it must finish the
        // page.
        assertTrue(success.isFinishing)
    }
}
