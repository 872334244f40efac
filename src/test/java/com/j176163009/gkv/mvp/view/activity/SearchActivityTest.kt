/*
 * Covers goods search through the SearchActivity that the mall page's search bar starts, with a
 * logged-in phone so search history is kept for that phone. setUp builds the main screen, taps the
 * mall search and opens the started intent. It waits for the three hot words, then clears the
 * backend's request log so each test sees only its own requests. A search sends a keyword request
 * and then a goods-list request, and the helpers read the searched word and the next goods query
 * out of those. The tests cover hot words, sorting and paging of results, per-user history, the
 * hint word, a keyword that opens a special, and a server refusal.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.DialogInterface
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.extensions.saveValue
import com.j176163009.gkv.mvp.view.fragment.MallFragment
import com.j176163009.gkv.rows
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.activity_search.*
import kotlinx.android.synthetic.main.fragment_mall.*
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URLDecoder

/** J90-J93: goods search from the mall's search bar: hot words, keywords, history, sort, paging, detail. */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    private val goodsList = "/api/v1/commodity/goods/get_list"
    private val keyWord = "/api/v1/common/commons/key_word_search"
    /**
     * Built in setUp from the intent the mall page started, so it carries whatever extras the real
     * entry path passes.
     */
    private lateinit var activity: SearchActivity

    @Before
    fun setUp() {
        TestBackend.use()
        RuntimeEnvironment.getApplication().saveValue("phone", "13800138000")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val mall = main.supportFragmentManager.fragments.filterIsInstance<MallFragment>().single()
        mall.search.performClick()
        activity = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Three hot words shown means the screen's opening requests have been answered.
        waitUntil { activity.hot_search_records.childCount == 3 }
        // Drops the requests from opening the main screen and search, so takes below see only a
        // test's own traffic.
        TestBackend.server.clearRequests()
    }

    /**
     * Reads the labels of a tag layout in display order, assuming each child is a TextView.
     */
    private fun tags(layout: View): List<String> =
            (0 until (layout as android.view.ViewGroup).childCount).map { (layout.getChildAt(it) as TextView).text.toString() }

    private fun search(word: String) {
        // The text goes into the custom view, and the search action is fired on its inner EditText
        // as the keyboard's search key would.
        activity.fakeSearchView.searchText = word
        (activity.fakeSearchView.getChildAt(0) as EditText).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /**
     * Takes everything after "searchVal=" and URL-decodes it, so it assumes searchVal is the last
     * query parameter.
     */
    private fun searched(): String = URLDecoder.decode(TestBackend.take(keyWord).query!!.substringAfter("searchVal="), "UTF-8")

    /** The search's next goods request; the mall page behind it may still send its own, with no goodsName. */
    private fun nextList(): JSONObject {
        var body: JSONObject
        // Mall-page requests without goodsName are discarded until the search's own request
        // arrives.
        do { body = JSONObject(TestBackend.take(goodsList).body) } while (!body.has("goodsName"))
        return body
    }

    @Test
    fun hotWordsAndTheWordEverybodySearches() {
        assertEquals("大家都在搜索T恤", (activity.fakeSearchView.getChildAt(0) as EditText).hint.toString())
        assertEquals(listOf("T恤", "保温杯", "绿茶"), tags(activity.hot_search_records))

        // A hot word is searched and kept in the history.
        activity.hot_search_records.getChildAt(1).performClick()
        assertEquals("保温杯", searched())
        assertEquals("T恤", nextList().getString("goodsName"))
        // After a search the results list replaces the history view.
        assertEquals(View.VISIBLE, activity.recordSuccessList.visibility)
        assertEquals(View.GONE, activity.historyList.visibility)
        // The searched word is added to the history tags.
        waitUntil { tags(activity.fl_search_records) == listOf("保温杯") }
    }

    @Test
    fun keywordResultsSortPageAndOpenAGoods() {
        search("短袖")
        TestBackend.take(keyWord)
        val first = nextList()
        // First load defaults: page 1, ten items, queryType 1, sorted descending.
        assertEquals("1", first.getString("pageNum"))
        assertEquals("10", first.getString("size"))
        assertEquals("1", first.getString("queryType"))
        assertEquals("desc", first.getString("sort"))
        waitUntil { activity.secondaryRecyclerView.adapter!!.itemCount == 3 }

        // Sales: ascending, then descending when tapped again; each reloads page 1.
        val loaded = { waitUntil { activity.secondaryRecyclerView.adapter!!.itemCount == 3 } }
        // Sort row 1 sends queryType 2. Its first tap sorts ascending and a second tap flips it to
        // descending.
        activity.sortRecyclerView.rows()[1].performClick()
        var sent = nextList()
        assertEquals(listOf("2", "asc", "1"), listOf(sent.getString("queryType"), sent.getString("sort"), sent.getString("pageNum")))
        loaded()
        activity.sortRecyclerView.rows()[1].performClick()
        sent = nextList()
        assertEquals(listOf("2", "desc"), listOf(sent.getString("queryType"), sent.getString("sort")))
        loaded()
        // Row 4 sends queryType 5 and starts descending.
        activity.sortRecyclerView.rows()[4].performClick()
        sent = nextList()
        assertEquals(listOf("5", "desc"), listOf(sent.getString("queryType"), sent.getString("sort")))
        waitUntil { activity.secondaryRecyclerView.adapter!!.itemCount == 3 }

        // Page 2 appends two items, taking the list from 3 to 5. The "no-goods" scenario then
        // returns an empty page 3, after which autoLoadMore reports false.
        assertTrue(activity.recordSuccessList.autoLoadMore())
        assertEquals("2", nextList().getString("pageNum"))
        waitUntil { activity.secondaryRecyclerView.adapter!!.itemCount == 5 }
        TestBackend.use("no-goods")
        assertTrue(activity.recordSuccessList.autoLoadMore())
        assertEquals("3", nextList().getString("pageNum"))
        waitUntil { !activity.recordSuccessList.autoLoadMore() }

        activity.secondaryRecyclerView.rows()[2].performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(GoodsDetailActivity::class.java.name, detail.component!!.className)
        // The third result opens goods detail with its goodsId from the list data.
        assertEquals(3406, detail.getIntExtra("goodsId", 0))
    }

    @Test
    fun historyIsKeptNewestFirstSearchedAgainAndDeleted() {
        search("绿茶")
        search("T恤")
        // A repeated word moves to the front and is not listed twice, so three searches leave two
        // tags, newest first.
        search("绿茶")
        waitUntil { tags(activity.fl_search_records) == listOf("绿茶", "T恤") }
        // Consumes the three keyword requests before clearing the log.
        repeat(3) { TestBackend.take(keyWord) }
        TestBackend.server.clearRequests()

        // Another user has a history of their own.
        RuntimeEnvironment.getApplication().saveValue("phone", "13900139000")
        // History is stored per saved phone, so a different phone starts with none.
        val other = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        assertEquals(emptyList<String>(), tags(other.fl_search_records))
        other.finish()
        // Restores the first user's phone before using the first screen again.
        RuntimeEnvironment.getApplication().saveValue("phone", "13800138000")

        // Clears the search text so the tapped history tag is what gets searched.
        activity.fakeSearchView.searchText = ""
        activity.fl_search_records.getChildAt(1).performClick()
        assertEquals("T恤", searched())

        activity.search_delete.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { activity.fl_search_records.childCount == 0 }
        // A freshly built screen with the same intent shows no history, so the deletion was stored
        // and not only cleared from the view.
        val again = Robolectric.buildActivity(SearchActivity::class.java, activity.intent).setup().get()
        waitUntil { again.hot_search_records.childCount == 3 }
        assertEquals(0, again.fl_search_records.childCount)
    }

    @Test
    fun emptySearchTakesTheHintWordAndAKeywordMayOpenASpecial() {
        // An empty search falls back to the hint word and records it in history.
        search("")
        assertEquals("T恤", searched())
        waitUntil { tags(activity.fl_search_records) == listOf("T恤") }

        // In the "keyword-special" scenario the keyword answer sends the user to a special instead
        // of the goods list.
        TestBackend.use("keyword-special")
        search("夏日")
        TestBackend.take(keyWord)
        var started: android.content.Intent? = null
        // The start is captured inside the wait because it only happens once the keyword answer
        // arrives.
        waitUntil { started = shadowOf(activity).nextStartedActivity; started != null }
        assertEquals(RecommendDetailActivity::class.java.name, started!!.component!!.className)
        assertEquals(7, started!!.getIntExtra("specialId", 0))
    }

    @Test
    fun serverErrorShowsItsMessageAndLoadsNoGoods() {
        // With "search-refused" the server's message is shown as a toast, and no goods request
        // follows within the short wait.
        TestBackend.use("search-refused")
        search("短袖")
        TestBackend.take(keyWord)
        waitUntil { ShadowToast.getTextOfLatestToast() == "系统繁忙" }
        assertEquals(null, TestBackend.server.takeRequest(goodsList, 300))
        assertFalse(activity.isFinishing)
    }
}
