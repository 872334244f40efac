/*
 * Drives the mall's chosen page inside MainActivity under Robolectric, against TestBackend, and
 * checks which screens its taps start and what its goods feed sends. open() picks the backend
 * cases, builds MainActivity, waits for ChooseFragment's view inside MallFragment and stores it in
 * page. Every test therefore reads views through page as set by the last open(). sent() takes the
 * next goods-list request that has no category id and reduces it to page number, query type and
 * sort. Requests are asserted in the order they are taken, so each take must follow the tap that
 * causes it.
 */
package com.j176163009.gkv.mvp.view.fragment

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import android.widget.TextView
import com.j176163009.gkv.mvp.view.activity.DailySaleActivity
import com.j176163009.gkv.mvp.view.activity.GoodShopActivity
import com.j176163009.gkv.mvp.view.activity.GoodsDetailActivity
import com.j176163009.gkv.mvp.view.activity.HeroListActivity
import com.j176163009.gkv.mvp.view.activity.NewPeopleDetailActivity
import com.j176163009.gkv.mvp.view.activity.WeeklyDetailActivity
import org.robolectric.shadows.ShadowToast
import com.j176163009.gkv.mvp.view.activity.LimitTimeActivity
import com.j176163009.gkv.mvp.view.activity.MainActivity
import com.j176163009.gkv.mvp.view.activity.TopActivity
import com.j176163009.gkv.rows
import com.j176163009.gkv.waitUntil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zk.banner.Banner
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J151-J156, J224: the mall's chosen page: banners, sections, the flash-sale reminder, the sorted goods feed with paging, and the top list it opens. */
@RunWith(RobolectricTestRunner::class)
class ChooseFragmentTest {

    /**
     * Endpoint used both by the chosen feed and by the category pages beside it, so sent() and the
     * top-list test both filter what they take from it.
     */
    private val goodsList = "/api/v1/commodity/goods/get_list"
    private lateinit var main: MainActivity
    private lateinit var page: View

    @Before
    fun setUp() {
        open()
    }

    /**
     * Each call replaces both main and page. setUp calls it with no cases, and the section test
     * calls it again with "spike-coming".
     */
    private fun open(vararg cases: String) {
        TestBackend.use(*cases)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val mall = main.supportFragmentManager.fragments.filterIsInstance<MallFragment>().single()
        // The child fragment is added after setup and creates its view later. Waiting for a
        // non-null view keeps requireView() below from throwing.
        waitUntil { mall.childFragmentManager.fragments.any { it is ChooseFragment && it.view != null } }
        page = mall.childFragmentManager.fragments.filterIsInstance<ChooseFragment>().single().requireView()
    }

    /** What the chosen page's feed asked for; the category pages beside it send a category id. */
    private fun sent(): List<String> {
        var body: JSONObject
        // Skips every request whose body has oneCid, so only the chosen feed's own request is
        // returned. getString throws if one of the three fields is missing.
        do { body = JSONObject(TestBackend.take(goodsList).body) } while (body.has("oneCid"))
        return listOf("pageNum", "queryType", "sort").map { body.getString(it) }
    }

    @Test
    fun bannerJumpsAndTheFeedIsSortedPagedAndOpened() {
        val banner = page.findViewById<Banner>(R.id.banner)
        // Waits until the banner's pager has created its first page, because the next line casts
        // the first child to ViewPager and clicks its first page.
        waitUntil { banner.childCount > 0 && (banner.getChildAt(0) as ViewGroup).childCount > 0 }
        ((banner.getChildAt(0) as ViewPager).getChildAt(0)).performClick()
        // nextStartedActivity removes the intent from the shadow's queue, so each started screen
        // is checked once and later checks see only newer intents.
        assertEquals(LimitTimeActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // The first load asks for page 1, query type 1, sorted descending.
        assertEquals(listOf("1", "1", "desc"), sent())
        val feed = page.findViewById<RecyclerView>(R.id.secondaryRecyclerView)
        waitUntil { feed.adapter!!.itemCount == 3 }
        // Tapping the fourth sort entry switches the query type to 4 and starts ascending from
        // page 1. Tapping the same entry again flips the order to descending.
        page.findViewById<RecyclerView>(R.id.sortRecyclerView).rows()[3].performClick()
        assertEquals(listOf("1", "4", "asc"), sent())
        waitUntil { feed.adapter!!.itemCount == 3 }
        page.findViewById<RecyclerView>(R.id.sortRecyclerView).rows()[3].performClick()
        assertEquals(listOf("1", "4", "desc"), sent())
        waitUntil { feed.adapter!!.itemCount == 3 }
        // autoLoadMore returns true when it starts a load. The request keeps the last type and
        // sort, so it asks for page 2, type 4, desc, and the feed grows from 3 to 5 items.
        assertTrue(page.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore())
        assertEquals(listOf("2", "4", "desc"), sent())
        waitUntil { feed.adapter!!.itemCount == 5 }

        feed.rows()[1].performClick()
        val detail = shadowOf(main).nextStartedActivity
        assertEquals(GoodsDetailActivity::class.java.name, detail.component!!.className)
        // The second feed row opens the goods detail screen with its id, 3406, as an int extra.
        assertEquals(3406, detail.getIntExtra("goodsId", 0))
    }

    @Test
    fun topListHasAPagePerCategory() {
        page.findViewById<View>(R.id.lyt_gallery).performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(TopActivity::class.java.name, started.component!!.className)
        // Drops the requests left from the main screen, so the takes below read the top list's own
        // requests.
        TestBackend.server.clearRequests()
        val top = Robolectric.buildActivity(TopActivity::class.java, started).setup().get()
        // Taken and discarded, so that the per-category requests are read only after the top list
        // has asked for its goods.
        TestBackend.take("/api/v1/commodity/goods/get_top_goods_list")
        // The pages beside the shown one load too, each on its own io thread, so they ask in any order.
        val asked = mutableMapOf<String, JSONObject>()
        // Buffers goods-list bodies by oneCid as they arrive, so a category can be asked for
        // whatever order the pages load in. A body without oneCid is stored under the empty key by
        // optString.
        fun askedFor(oneCid: String): JSONObject {
            while (oneCid !in asked) JSONObject(TestBackend.take(goodsList).body).let { asked[it.optString("oneCid")] = it }
            return asked.getValue(oneCid)
        }
        // Category 5, the shown page, first asks for page 1 with query type 2.
        assertEquals(listOf("1", "2"), askedFor("5").let { listOf(it.getString("pageNum"), it.getString("queryType")) })

        // Moving the pager to item 1 makes category 8 load; askedFor blocks until its request has
        // been seen.
        top.findViewById<ViewPager>(R.id.mViewPager).currentItem = 1
        askedFor("8")
        // Reads the view of the second TopFragment in the manager's list, the page now selected.
        val list = top.supportFragmentManager.fragments.filterIsInstance<TopFragment>()[1].requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.adapter!!.itemCount > 0 }
        list.rows()[0].performClick()
        assertEquals(3021, shadowOf(top).nextStartedActivity.getIntExtra("goodsId", 0))
    }

    @Test
    fun sectionsOpenTheirPagesAndTheFlashSaleReminderToggles() {
        // Pairs each section's view id with the activity its tap must start. The loop pops one
        // intent per tap, so a section that starts nothing fails at its own assertion.
        val sections = listOf(R.id.hero_list to HeroListActivity::class.java, R.id.limit_time to LimitTimeActivity::class.java,
                R.id.new_people_hot to NewPeopleDetailActivity::class.java, R.id.daily_sale to DailySaleActivity::class.java,
                R.id.goodStore to GoodShopActivity::class.java, R.id.more_weekly to WeeklyDetailActivity::class.java)
        for ((id, screen) in sections) {
            page.findViewById<View>(id).performClick()
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component!!.className)
        }

        // Rebuilds the whole main screen with the spike-coming case. page now belongs to the new
        // activity, and the earlier views are not used again.
        open("spike-coming")
        val sale = page.findViewById<RecyclerView>(R.id.timeRecyclerView)
        waitUntil { sale.adapter!!.itemCount == 2 }
        assertEquals("即将开抢", page.findViewById<TextView>(R.id.timeState).text.toString())
        // Finds the first row's button anew on each call, so the second tap reaches whatever view
        // is bound after the first reply.
        val remind = { sale.rows()[0].findViewById<View>(R.id.remind_me).performClick() }
        remind()
        assertEquals("501", JSONObject(TestBackend.take("/api/v1/activity/spike/remind_me").body).getString("id"))
        waitUntil { ShadowToast.getTextOfLatestToast() == "设置成功，开抢前3分钟提醒您" }
        // A second tap on the same row cancels instead: it sends cancel_remind with the same id,
        // 501, and a different toast follows.
        remind()
        assertEquals("501", JSONObject(TestBackend.take("/api/v1/activity/spike/cancel_remind").body).getString("id"))
        waitUntil { ShadowToast.getTextOfLatestToast() == "已取消，可能会抢不到哦" }
    }
}
