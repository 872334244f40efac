/*
 * Checks the review list of goods 30012. The first request is checked field by field, then two
 * rows are read: one with a store reply and pictures, and one anonymous without a reply. A
 * load-more continues from the cursor and appends. The no-comments scenario shows the empty view
 * added to the content view.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.rows
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.activity_good_comments.*
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** J26: the reviews of a goods item are read, with the store's replies, page after page. */
@RunWith(RobolectricTestRunner::class)
class GoodCommentsActivityTest {

    private val path = "/api/v1/commodity/goods/get_comment_list"

    /**
     * goodsId goes in as an Int, and storeName is the name the replies are labelled with.
     */
    private fun open() = Robolectric.buildActivity(GoodCommentsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), GoodCommentsActivity::class.java)
                    .putExtra("goodsId", 30012)
                    .putExtra("storeName", "东西小屋旗舰店")).setup().get()

    @Test
    fun reviewsAreReadWithRepliesAndMorePages() {
        TestBackend.use()
        val activity = open()
        val first = JSONObject(TestBackend.take(path).body)
        // The Int id is sent as the string 30012.
        assertEquals("30012", first.getString("goodsId"))
        // The first page asks from an empty cursor in the next direction, ten at a time.
        assertEquals("", first.getString("from"))
        assertEquals("next", first.getString("direct"))
        assertEquals("10", first.getString("size"))
        waitUntil { activity.rv_content.adapter!!.itemCount == 2 }
        // Destructures the first two rows, and fails if fewer are present.
        val (row, anonymous) = activity.rv_content.rows()
        assertEquals("林小满", row.findViewById<TextView>(R.id.tv_nick).text.toString())
        // The reply text is prefixed with the store name taken from the intent.
        assertEquals("东西小屋旗舰店 回复：感谢亲的支持，欢迎再次光临～", row.findViewById<TextView>(R.id.reply).text.toString())
        assertEquals(2, row.findViewById<ViewGroup>(R.id.rv_box).childCount)
        assertEquals("匿名", anonymous.findViewById<TextView>(R.id.tv_nick).text.toString())
        // A review with no reply hides its reply view entirely.
        assertEquals(View.GONE, anonymous.findViewById<TextView>(R.id.reply).visibility)

        activity.refreshLayout.autoLoadMore()
        // The load-more asks from 2098, continuing after the last review shown.
        assertEquals("2098", JSONObject(TestBackend.take(path).body).getString("from"))
        // The second page is appended, taking the count from 2 to 4.
        waitUntil { activity.rv_content.adapter!!.itemCount == 4 }
    }

    @Test
    fun itemWithoutReviewsShowsTheEmptyView() {
        TestBackend.use("no-comments")
        val activity = open()
        TestBackend.take(path)
        // With no reviews, the screen adds a second child to its content view: the empty text.
        waitUntil { activity.findViewById<ViewGroup>(android.R.id.content).childCount == 2 }
        val empty = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(1) as TextView
        assertEquals("暂无数据", empty.text.toString())
        assertTrue(empty.visibility == View.VISIBLE)
    }
}
