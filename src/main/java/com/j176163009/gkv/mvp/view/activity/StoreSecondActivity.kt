/*
 * initView reads the category ids and store fields, then picks one of two layouts. With
 * third-level children it hides the list and builds tabs whose pages fetch their own goods;
 * selecting a page broadcasts that page's index through ListenerManager. Without children it hides
 * the tabs and pager and pages a single list here. In list mode, pageNum is shared by refresh and
 * load more, and the type string passed through the presenter tells setGoodsListData whether to
 * append or replace.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.StoreSecondContact
import com.j176163009.gkv.mvp.model.entity.GoodsSortListData
import com.j176163009.gkv.mvp.model.entity.TabEntity
import com.j176163009.gkv.mvp.model.entity.ThirdGoodsData
import com.j176163009.gkv.mvp.presenter.ListenerManager
import com.j176163009.gkv.mvp.presenter.StoreSecondPresenter
import com.j176163009.gkv.mvp.view.adapter.GoodsSortAdapter
import com.j176163009.gkv.mvp.view.adapter.MyViewPagerAdapter
import com.j176163009.gkv.mvp.view.fragment.StoreSecondFragment
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_store_second.*
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.jetbrains.anko.startActivity

/**
 * The goods of a second-level category, of the platform (ClassfyFragment) or of a store
 * (CustomAttachPopup, with storeId and goodsCateId): one tab of StoreSecondFragment for each of its
 * third-level categories ("data"), or, when it has none, its goods in one list here.
 */
class StoreSecondActivity : BaseActivity<StoreSecondPresenter>(), StoreSecondContact.View {

    /**
     * Int extras that are missing read as 0.
     */
    private var oneCid = 0
    private var secondId = 0
    private var storeId = ""
    private var goodsCateId = ""
    private var pageNum = 1
    private var adapter: GoodsSortAdapter? = null

    override fun initPresenter(): StoreSecondPresenter {
        return StoreSecondPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_store_second
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun initView() {
        oneCid = intent.getIntExtra("oneCid", 0)
        secondId = intent.getIntExtra("secondId", 0)
        storeId = intent.getStringExtra("storeId") ?: ""
        goodsCateId = intent.getStringExtra("goodsCateId") ?: ""
        toolbar_title.text = intent.getStringExtra("title")
        toolbar.setNavigationOnClickListener { finish() }
        setStatusBarColor(resources.getColor(R.color.white), 0, this, true)
        // A missing list is treated as empty, which selects list mode.
        val children = intent.getParcelableArrayListExtra<ThirdGoodsData>("data") ?: arrayListOf()
        if (children.isEmpty()) {
            tabLayout.visibility = View.GONE
            mViewPager.visibility = View.GONE
            initList()
        } else {
            refreshLayout.visibility = View.GONE
            initTab(children)
        }
    }

    private fun initTab(children: List<ThirdGoodsData>) {
        val pagerAdapter = MyViewPagerAdapter(supportFragmentManager)
        val tabs = ArrayList<CustomTabEntity>()
        children.forEachIndexed { i, child ->
            pagerAdapter.addFragment(StoreSecondFragment(oneCid, secondId, child.id, storeId, goodsCateId, i), child.title ?: "")
            // A null child title becomes an empty tab label.
            tabs.add(TabEntity(child.title ?: "", null, null))
        }
        tabLayout.setTabData(tabs)
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // When the position changes, moving the pager also fires onPageSelected, so a tab
                // tap broadcasts too.
                mViewPager.currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })
        mViewPager.adapter = pagerAdapter
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Page 0, shown at start, gets no broadcast, because onPageSelected fires only on
                // a change. Selecting the third tab sends "refreshStoreSecondFragment&&2".
                tabLayout.currentTab = position
                // A page shown again starts over from its first page.
                ListenerManager.getInstance().sendBroadCast("refreshStoreSecondFragment&&$position")
            }
        })
    }

    private fun initList() {
        // The goods show in a grid two columns wide.
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        adapter = GoodsSortAdapter(mutableListOf())
        recyclerView.adapter = adapter
        adapter!!.setOnItemClickListener { adapter, _, position ->
            startActivity<GoodsDetailActivity>("goodsId" to (adapter.data[position] as GoodsSortListData).id)
        }
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                // Resetting to page 1 here pairs with setGoodsListData, which replaces the list
                // for a "refresh" reply.
                getData("refresh")
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData("loadMore")
            }
        })
        // The first load is sent as a refresh, so it replaces the empty list and moves pageNum to
        // 2.
        getData("refresh")
    }

    /** As StoreSecondFragment asks, for the second-level category as a whole. */
    private fun getData(type: String) {
        val postMap = linkedMapOf<String, String>()
        // The same keys carry different ids per source. With storeId "s", goodsCateId "7" and
        // oneCid 12, the body has storeId "s", oneCid "7" and secondCid "12"; without a store it
        // has the intent's oneCid and secondId.
        if (storeId == "") {
            postMap["oneCid"] = oneCid.toString()
            postMap["secondCid"] = secondId.toString()
        } else {
            postMap["storeId"] = storeId
            postMap["oneCid"] = goodsCateId
            postMap["secondCid"] = oneCid.toString()
        }
        // These paging fields are the same on every call; only pageNum changes between requests.
        postMap["queryType"] = "1"
        postMap["sort"] = "desc"
        postMap["pageNum"] = pageNum.toString()
        postMap["direct"] = "next"
        postMap["size"] = "10"
        mPresenter?.get_goods_list(RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(postMap)), type)
    }

    override fun setGoodsListData(data: List<GoodsSortListData>, type: String) {
        if (refreshLayout == null) return
        // The type string, not pageNum, decides between appending and replacing.
        if (type == "loadMore") {
            if (data.isEmpty()) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                pageNum++
                adapter!!.addData(data)
                refreshLayout.finishLoadMore()
            }
        } else {
            // A refresh moves pageNum on even when the reply is empty. A refresh with 10 items
            // goes from 1 to 2; a later empty load more stops loading and leaves pageNum at 2.
            refreshLayout.finishRefresh()
            pageNum++
            adapter!!.replaceData(data)
        }
    }
}
