/*
 * Opens the withdrawal list for one kind and checks the first request, the row shown and the
 * progress page a row opens. It then loads the next page. Paging is by cursor: the first request
 * has an empty from, and the next one carries the id of the last withdrawal listed.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.mvp.view.widget.SystemUtils
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.activity_with_draw_list.*
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J138: the withdrawals of one kind, newest first, each opening its progress. */
@RunWith(RobolectricTestRunner::class)
class WithDrawListActivityTest {

    @Before
    fun setUp() {
        TestBackend.use()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun withdrawalsListedAndOpened() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WithDrawListActivity::class.java)
                .putExtra("withdrawalType", "DXT_EARNINGS")
        val activity = Robolectric.buildActivity(WithDrawListActivity::class.java, intent).setup().get()
        val list = "/api/v1/account/accounts/get_withdrawal_list"
        assertEquals("withdrawalType=DXT_EARNINGS&queryDirect=next&size=10&from=", TestBackend.take(list).query)
        waitUntil { activity.recyclerView.childCount == 2 }
        // The second child holds the withdrawal checked below, id 3288.
        val row = activity.recyclerView.getChildAt(1)
        assertEquals("¥58.6", row.findViewById<TextView>(R.id.money).text.toString())
        // Formatted through the app's own helper, so the expected text follows the same time zone
        // and pattern as the screen.
        assertEquals(SystemUtils.changeDayAndTimeFormat1("1717576200000"), row.findViewById<TextView>(R.id.createAt).text.toString())

        row.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WithDrawProccessActivity::class.java.name, next.component!!.className)
        assertEquals("3288", next.getStringExtra("id"))
        assertEquals("DXT_EARNINGS", next.getStringExtra("withdrawalType"))

        activity.refreshLayout.autoLoadMore()
        // 3288, the id of the row shown, is now the cursor.
        assertEquals("withdrawalType=DXT_EARNINGS&queryDirect=next&size=10&from=3288", TestBackend.take(list).query)
    }
}
