package com.j176163009.gkv.mvp.view.widget.dialog

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.mvp.view.activity.GoodsDetailActivity
import com.j176163009.gkv.waitUntil
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J185: the pay-ratio explanation opened from a goods detail, and closed. */
@RunWith(RobolectricTestRunner::class)
class BottomSeeRateDialogTest {

    @Test
    fun payRatioExplainedAndClosed() {
        TestBackend.use()
        val app = RuntimeEnvironment.getApplication()
        val goods = Robolectric.buildActivity(GoodsDetailActivity::class.java,
                Intent(app, GoodsDetailActivity::class.java).putExtra("goodsId", 3021)).setup().get()
        TestBackend.take("/api/v1/commodity/goods/get_detail")
        waitUntil { goods.findViewById<TextView>(R.id.toolbar_title).text.toString() == "纯棉短袖T恤" }
        goods.findViewById<View>(R.id.seePayRate).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = goods.supportFragmentManager.fragments.filterIsInstance<BottomSeeRateDialog>().single().dialog!!
        assertTrue(sheet.isShowing)
        sheet.findViewById<View>(R.id.close).performClick()
        assertFalse(sheet.isShowing)
    }
}
