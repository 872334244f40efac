/*
 * Opens a withdrawal's progress page for an income withdrawal and for a failed store withdrawal,
 * and reads its header and the rows under it. open switches the backend to the given scenarios,
 * checks the details request by id, and waits until the header and at least one row are in the
 * list. text reads from the header at child 0, and rows reads from the adapter's data.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.mvp.view.adapter.WithDrawProcesAdapter
import com.j176163009.gkv.mvp.view.widget.SystemUtils
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.activity_with_draw_proccess.*
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J139: a withdrawal's amounts and where it stands. */
@RunWith(RobolectricTestRunner::class)
class WithDrawProccessActivityTest {

    @Before
    fun setUp() {
        TestBackend.use()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun open(id: String, type: String, vararg scenarios: String): WithDrawProccessActivity {
        // Called before the activity is built, so its first request already sees these scenarios.
        TestBackend.use(*scenarios)
        val intent = Intent(RuntimeEnvironment.getApplication(), WithDrawProccessActivity::class.java)
                .putExtra("id", id).putExtra("withdrawalType", type)
        val activity = Robolectric.buildActivity(WithDrawProccessActivity::class.java, intent).setup().get()
        assertEquals("withdrawalId=$id", TestBackend.take("/api/v1/account/accounts/get_withdrawal_details").query)
        waitUntil { activity.recyclerView.childCount > 1 }
        return activity
    }

    /** The rows under the header, as "title content". */
    private fun rows(activity: WithDrawProccessActivity) =
            (activity.recyclerView.adapter as WithDrawProcesAdapter).data.map { it.processTitle + " " + it.processContent }

    private fun text(activity: WithDrawProccessActivity, id: Int) =
            activity.recyclerView.getChildAt(0).findViewById<TextView>(id).text.toString()

    @Test
    fun incomeWithdrawalUnderReviewShowsItsSteps() {
        val activity = open("3301", "DXT_EARNINGS")
        assertEquals("98", text(activity, R.id.amount))
        assertEquals("处理中", text(activity, R.id.status))
        // The header shows the date and the time on two lines, so the formatter's space becomes a
        // line break.
        val checked = SystemUtils.changeDayAndTimeFormat1("1718188200000").replace(" ", "\n")
        assertEquals(checked, text(activity, R.id.time_second))
        // Under review, the third step has no time yet.
        assertEquals("", text(activity, R.id.time_third))
        // An income withdrawal lists the fee, the payee, the creation time and the order number,
        // in that order.
        assertEquals(listOf("服务费 ¥2", "提现到 支付宝账号13800138000",
                "创建时间 " + SystemUtils.changeDateFormat("1718181000000"), "订单号 W202406121630000331"), rows(activity))
    }

    @Test
    fun failedStoreWithdrawalShowsItsDxtAndTheFailedSteps() {
        val activity = open("3288", "STORE_DXT_EARNINGS", "withdrawal-failed")
        assertEquals("交易失败", text(activity, R.id.status))
        val header = activity.recyclerView.getChildAt(0)
        // A failure swaps the success steps for the failed ones.
        assertEquals(View.GONE, header.findViewById<View>(R.id.process_success).visibility)
        assertEquals(View.VISIBLE, header.findViewById<View>(R.id.process_failed).visibility)
        assertEquals(SystemUtils.changeDayAndTimeFormat1("1717583400000").replace(" ", "\n"), text(activity, R.id.time_second_failed))
        // A store withdrawal begins its rows with the DXT taken out and its RMB value.
        assertEquals(listOf("提现DXT 100DXT", "等值RMB ¥125"), rows(activity).take(2))
    }
}
