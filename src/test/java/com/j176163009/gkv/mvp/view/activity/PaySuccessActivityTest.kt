/*
 * Checks that leaving PaySuccessActivity by the toolbar's navigation button or by the back key
 * starts OrderActivity with type 0 and finishes the page. A fresh activity is built for the back
 * key, because the first one is already finishing.
 */
package com.j176163009.gkv.mvp.view.activity

import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J71: after a payment, the back arrow and the back key both go to all my orders. */
@RunWith(RobolectricTestRunner::class)
class PaySuccessActivityTest {

    /**
     * nextStartedActivity removes the intent it returns, so each page can be checked this way only
     * once.
     */
    private fun assertOpensAllOrders(page: PaySuccessActivity) {
        val next = shadowOf(page).nextStartedActivity
        assertEquals(OrderActivity::class.java.name, next.component!!.className)
        assertEquals(0, next.getIntExtra("type", -1))
        assertTrue(page.isFinishing)
    }

    @Test
    fun backArrowAndBackKeyGoToAllOrders() {
        TestBackend.use()
        val page = Robolectric.buildActivity(PaySuccessActivity::class.java).setup().get()
        // The navigation arrow is found as the toolbar's only ImageButton child; single fails if
        // there is none or more than one.
        val toolbar = page.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.single { it is ImageButton }.performClick()
        assertOpensAllOrders(page)

        val again = Robolectric.buildActivity(PaySuccessActivity::class.java).setup().get()
        again.onBackPressed()
        assertOpensAllOrders(again)
    }
}
