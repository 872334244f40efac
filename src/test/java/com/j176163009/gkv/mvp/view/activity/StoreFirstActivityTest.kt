package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.extensions.saveValue
import com.j176163009.gkv.rows
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.activity_store_first.*
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** J225: a store visited (opened from the goods detail and the collected stores with its id): its goods, a search in it, collected and un-collected. */
@RunWith(RobolectricTestRunner::class)
class StoreFirstActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestBackend.use()
    }

    @Test
    fun goodsListedSearchedCollectedAndOpened() {
        app.saveValue("user_state", true)
        val store = FromMall.start<StoreFirstActivity>(Intent(app, StoreFirstActivity::class.java).putExtra("storeId", "4042"))
        assertEquals("id=4042", TestBackend.take("/api/v1/account/store/get_store").query)
        val first = JSONObject(TestBackend.take("/api/v1/commodity/goods/get_list").body)
        assertEquals("4042", first.getString("storeId"))
        assertEquals("", first.getString("goodsName"))
        assertEquals("storeId=4042", TestBackend.take("/api/v1/commodity/goods/get_store_cate_list").query)
        waitUntil { store.storeName.text == "棉语生活馆" && store.recyclerView.adapter!!.itemCount == 2 }
        assertEquals("纯棉短袖T恤", store.recyclerView.rows()[0].findViewById<TextView>(R.id.goodsTitle).text.toString())

        // An empty search takes the word the hint offers.
        waitUntil { store.search.hint == "大家都在搜索T恤" }
        store.search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("T恤", JSONObject(TestBackend.take("/api/v1/commodity/goods/get_list").body).getString("goodsName"))

        store.collect.performClick()
        assertEquals("4042", JSONObject(TestBackend.take("/api/v1/account/store/collect_store").body).getString("storeId"))
        waitUntil { store.collect.text == "已收藏" }
        store.collect.performClick()
        TestBackend.take("/api/v1/account/store/del_collect_store")
        waitUntil { store.collect.text == "收藏" }

        val detail = FromMall.follow<GoodsDetailActivity>(store) { store.recyclerView.rows()[1].performClick() }
        assertEquals(3406, detail.intent.getIntExtra("goodsId", 0))
    }
}
