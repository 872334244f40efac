package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.extensions.saveValue
import com.j176163009.gkv.mvp.view.fragment.StoreSecondFragment
import com.j176163009.gkv.mvp.view.widget.CustomAttachPopup
import com.j176163009.gkv.rows
import com.j176163009.gkv.waitUntil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J225, J226, J213: a store opened from a goods detail: its goods searched and paged, a category's goods; collected and un-collected. */
@RunWith(RobolectricTestRunner::class)
class StoreFirstActivityTest {

    private val goodsList = "/api/v1/commodity/goods/get_list"

    private fun sent(vararg keys: String): List<String> =
            JSONObject(TestBackend.take(goodsList).body).let { body -> keys.map { body.getString(it) } }

    @Test
    fun storeGoodsSearchedPagedAndACategoryOpened() {
        TestBackend.use("goods-exchange")
        val intent = Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity::class.java).putExtra("goodsId", 3021)
        val detail = Robolectric.buildActivity(GoodsDetailActivity::class.java, intent).setup().get()
        waitUntil { detail.findViewById<View>(R.id.exchange_footer_container).visibility == View.VISIBLE }
        detail.findViewById<View>(R.id.store).performClick()
        val store = Robolectric.buildActivity(StoreFirstActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()

        assertEquals("id=4042", TestBackend.take("/api/v1/account/store/get_store").query)
        assertEquals(listOf("4042", "", "1"), sent("storeId", "goodsName", "pageNum"))
        waitUntil { store.findViewById<TextView>(R.id.storeName).text.toString() == "棉语生活馆" }
        val goods = store.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { goods.adapter!!.itemCount == 2 }
        assertTrue(store.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore())
        assertEquals(listOf("", "2"), sent("goodsName", "pageNum"))
        waitUntil { goods.adapter!!.itemCount == 4 }

        val search = store.findViewById<EditText>(R.id.search)
        waitUntil { search.hint == "大家都在搜索T恤" }
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(listOf("T恤", "1"), sent("goodsName", "pageNum"))
        search.setText("短袖")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(listOf("短袖", "1"), sent("goodsName", "pageNum"))

        waitUntil { store.findViewById<View>(R.id.classify).visibility == View.VISIBLE }
        store.findViewById<View>(R.id.classify).performClick()
        val popup = (store.window.decorView as ViewGroup).let { decor ->
            (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<CustomAttachPopup>().single()
        }
        popup.findViewById<RecyclerView>(R.id.recyclerView).rows()[0].performClick()
        val started = shadowOf(store).nextStartedActivity
        assertEquals(StoreSecondActivity::class.java.name, started.component!!.className)
        val second = Robolectric.buildActivity(StoreSecondActivity::class.java, started).setup().get()
        assertEquals("上衣", second.findViewById<TextView>(R.id.toolbar_title).text.toString())
        // Each tab's page asks on its own io thread, so the first tab's request may come second.
        var body: JSONObject
        do { body = JSONObject(TestBackend.take(goodsList).body) } while (body.optString("cid") != "511")
        assertEquals(listOf("4042", "5", "51"), listOf("storeId", "oneCid", "secondCid").map { body.getString(it) })
        val list = second.supportFragmentManager.fragments.filterIsInstance<StoreSecondFragment>()[0].requireView()
                .findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.adapter!!.itemCount > 0 }
        list.rows()[0].performClick()
        assertEquals(3021, shadowOf(second).nextStartedActivity.getIntExtra("goodsId", 0))
    }

    @Test
    fun storeCollectedAndUncollected() {
        TestBackend.use()
        val app = RuntimeEnvironment.getApplication()
        app.saveValue("user_state", true)
        val store = Robolectric.buildActivity(StoreFirstActivity::class.java, Intent(app, StoreFirstActivity::class.java).putExtra("storeId", "4042")).setup().get()
        val collect = store.findViewById<TextView>(R.id.collect)
        waitUntil { store.findViewById<TextView>(R.id.storeName).text.toString() == "棉语生活馆" }
        assertEquals("收藏", collect.text.toString())
        collect.performClick()
        assertEquals("4042", JSONObject(TestBackend.take("/api/v1/account/store/collect_store").body).getString("storeId"))
        waitUntil { collect.text.toString() == "已收藏" }
        collect.performClick()
        assertEquals("4042", JSONObject(TestBackend.take("/api/v1/account/store/del_collect_store").body).getString("storeId"))
        waitUntil { collect.text.toString() == "收藏" }
    }

    /** A goods cell that showed the new-user badge keeps none of it for a special-offer item. */
    @Test
    fun specialOfferGoodsShowNoBadgeLeftByTheCellBefore() {
        TestBackend.use("goods-new-exclusive")
        val store = Robolectric.buildActivity(StoreFirstActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), StoreFirstActivity::class.java).putExtra("storeId", "4042")).setup().get()
        val goods = store.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { goods.adapter!!.itemCount == 1 }
        assertNotNull(goods.rows()[0].findViewById<ImageView>(R.id.goods_sort_tag).drawable)

        TestBackend.use("goods-special")
        store.findViewById<EditText>(R.id.search).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil { goods.rows()[0].findViewById<TextView>(R.id.goodsTitle).text.toString() == "特惠保温杯" }
        val tag = goods.rows()[0].findViewById<ImageView>(R.id.goods_sort_tag)
        assertEquals(View.VISIBLE, tag.visibility)
        assertNull(tag.drawable)
    }
}
