/*
 * Checks the DXT change notice list. Opening it asks the backend to mark every DXT_CHANGE letter
 * read and to send the first page, and a listener on the shared ListenerManager hears the read-all
 * broadcast. The rows are then read back field by field. A pull-to-refresh followed by a load-more
 * shows how the from cursor in the request body moves.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Looper
import android.widget.TextView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.presenter.ListenerManager
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.activity_dxtchange_notice.*
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J16: the DXT balance notices, marked read as they open, paged by the last one's id. */
@RunWith(RobolectricTestRunner::class)
class DXTChangeNoticeActivityTest {

    @Before
    fun setUp() {
        TestBackend.use()
        // Runs whatever is already queued on the main looper, so the activity starts from an empty
        // queue.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun noticesReadAndMarkedRead() {
        val told = mutableListOf<String>()
        val listener = object : IListener {
            override fun notifyAllActivity(notifyKey: String) {
                told.add(notifyKey)
            }
        }
        // The listener must be registered before the activity is built, or the readAllSuccess
        // broadcast could go out with nobody listening.
        ListenerManager.getInstance().registerListtener(listener)
        val activity = Robolectric.buildActivity(DXTChangeNoticeActivity::class.java).setup().get()
        val list = "/api/v1/account/accounts/get_inside_letter_list"
        assertEquals("{\"category\":\"DXT_CHANGE\"}", TestBackend.take("/api/v1/account/accounts/read_all_inside_letter").body)
        // The first page asks from an empty cursor, in the next direction, ten at a time.
        assertEquals("{\"from\":\"\",\"queryDirect\":\"next\",\"size\":\"10\",\"category\":\"DXT_CHANGE\"}", TestBackend.take(list).body)
        waitUntil { activity.recyclerView.childCount == 2 && told.contains("readAllSuccess") }
        // ListenerManager is a singleton shared across tests, so the listener is taken off as soon
        // as it has been heard from.
        ListenerManager.getInstance().unRegisterListener(listener)

        val first = activity.recyclerView.getChildAt(0)
        assertEquals("+120.5", first.findViewById<TextView>(R.id.amount).text.toString())
        assertEquals("您又有DXT到账啦", first.findViewById<TextView>(R.id.state).text.toString())
        assertEquals("您收到用户138****5678转入的DXT\n\n留言：饭钱", first.findViewById<TextView>(R.id.message).text.toString())
        val second = activity.recyclerView.getChildAt(1)
        assertEquals("DXT支出提醒", second.findViewById<TextView>(R.id.state).text.toString())
        assertEquals("您向用户139****1234转出DXT", second.findViewById<TextView>(R.id.message).text.toString())

        activity.refreshLayout.autoRefresh()
        // A refresh starts over from an empty cursor, like the first load.
        assertEquals("", JSONObject(TestBackend.take(list).body).getString("from"))
        // Load-more is refused until the refresh has finished.
        waitUntil { activity.refreshLayout.autoLoadMore() }
        assertEquals(2, activity.recyclerView.childCount)
        // The load-more asks from 5017 rather than from empty, so it continues after the rows
        // already shown. The count above is read before this request is taken.
        assertEquals("5017", JSONObject(TestBackend.take(list).body).getString("from"))
    }
}
