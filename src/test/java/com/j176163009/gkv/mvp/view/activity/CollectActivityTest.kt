/*
 * Opens CollectActivity and works through its two tabs. On the goods tab, BabyFragment loads the
 * first page of collected goods, opens one in GoodsDetailActivity and un-collects ticked items. On
 * the store tab, StoreFragment loads the collected stores and opens one in StoreFirstActivity.
 * Requests are taken from TestBackend in the order the screens make them, so the reload after an
 * un-collect must be taken before the next request is checked.
 */
package com.j176163009.gkv.mvp.view.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.mvp.view.fragment.BabyFragment
import com.j176163009.gkv.mvp.view.fragment.StoreFragment
import com.j176163009.gkv.rows
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.activity_collect.*
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J15, J140-J142: the favourites (opened from the mine tab), goods opened and un-collected, collected stores opened. */
@RunWith(RobolectricTestRunner::class)
class CollectActivityTest {

    @Before
    fun setUp() {
        TestBackend.use()
    }

    @Test
    fun goodsOpenedAndUncollectedThenAStoreVisited() {
        val collect = Robolectric.buildActivity(CollectActivity::class.java).setup().get()
        // The goods fragment is found among the activity's fragments and its view is read
        // directly; requireView throws if that view is not created yet.
        val goods = collect.supportFragmentManager.fragments.filterIsInstance<BabyFragment>().single().requireView()
        val list = goods.findViewById<RecyclerView>(R.id.recyclerView)
        // The first page is asked for with an empty from cursor, direction next and a size of 10,
        // all as strings.
        assertEquals("{\"from\":\"\",\"direct\":\"next\",\"size\":\"10\"}", TestBackend.take("/api/v1/commodity/goods/user_collection_list").body)
        waitUntil { list.adapter!!.itemCount == 2 }
        val rows = list.rows()
        assertEquals("纯棉短袖T恤", rows[0].findViewById<TextView>(R.id.goods_name).text.toString())
        assertEquals("300DXT", rows[1].findViewById<TextView>(R.id.money).text.toString())

        rows[0].performClick()
        val detail = shadowOf(collect).nextStartedActivity
        assertEquals(GoodsDetailActivity::class.java.name, detail.component!!.className)
        // The goods id goes as an int extra, while the store id below goes as a string.
        assertEquals(3021, detail.getIntExtra("goodsId", 0))

        // One goods ticked, then all: the un-collect sends the ids ticked and asks for the list again.
        rows[1].findViewById<View>(R.id.single_checkBox).performClick()
        goods.findViewById<View>(R.id.mButtonCancelCollect).performClick()
        // Only the ticked row's collection id, 58, is sent.
        assertEquals("58", JSONObject(TestBackend.take("/api/v1/commodity/goods/cancel_collection").body).getString("collectionIds"))
        // The reload after the un-collect is drained so the next take sees the second un-collect.
        TestBackend.take("/api/v1/commodity/goods/user_collection_list")
        // The select-all box ticks every row, so both ids are sent comma-joined in list order.
        goods.findViewById<View>(R.id.mCheckBoxShoppingCarTotal).performClick()
        goods.findViewById<View>(R.id.mButtonCancelCollect).performClick()
        assertEquals("57,58", JSONObject(TestBackend.take("/api/v1/commodity/goods/cancel_collection").body).getString("collectionIds"))

        // Moving the pager to the second tab makes StoreFragment load its list.
        collect.mViewPager.currentItem = 1
        TestBackend.take("/api/v1/account/store/get_collect_store_list")
        val stores = collect.supportFragmentManager.fragments.filterIsInstance<StoreFragment>().single().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { stores.adapter!!.itemCount == 1 }
        val store = stores.rows()[0]
        assertEquals("棉语生活馆", store.findViewById<TextView>(R.id.title).text.toString())
        store.performClick()
        val visit = shadowOf(collect).nextStartedActivity
        assertEquals(StoreFirstActivity::class.java.name, visit.component!!.className)
        // The store id comes from the row's data, not from its position.
        assertEquals("4042", visit.getStringExtra("storeId"))
    }
}
