/*
 * initView reads storeId and sends four requests: the store header, the search-hint config, the
 * unread count for logged-in users, and the first goods page. Replies come back through the set_
 * methods, and set_store then asks for the store's categories, so that popup works only after the
 * header loads. Refresh, load more and search share pageNum and goodsName; setGoodsListData
 * advances pageNum after each non-empty page. isCollect mirrors the server state and decides which
 * request the collect button sends.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.extensions.getBoolen
import com.j176163009.gkv.mvp.contact.StoreFirstContact
import com.j176163009.gkv.mvp.model.entity.GoodsSortListData
import com.j176163009.gkv.mvp.model.entity.SearchClassfy
import com.j176163009.gkv.mvp.model.entity.StoreClassfyData
import com.j176163009.gkv.mvp.model.entity.StoreFirst
import com.j176163009.gkv.mvp.presenter.StoreFirstPresenter
import com.j176163009.gkv.mvp.view.adapter.GoodsSortAdapter
import com.j176163009.gkv.mvp.view.widget.CustomAttachPopup
import com.j176163009.gkv.mvp.view.widget.LoginUtil
import com.j176163009.gkv.mvp.view.widget.ShareContent
import com.j176163009.gkv.mvp.view.widget.ShareUtil
import com.j176163009.gkv.mvp.view.widget.dialog.BottomContactDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.activity_store_first.*
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.jetbrains.anko.startActivity

/**
 * A store's page, opened with the extra "storeId": its header (collect, contact, share), its
 * categories (a popup that opens StoreSecondActivity) and its goods, paged, searchable by name.
 */
class StoreFirstActivity : BaseActivity<StoreFirstPresenter>(), StoreFirstContact.View {

    private var storeId = ""
    private var store: StoreFirst? = null
    /**
     * Stays false until set_store reports isCollection, so a tap before that sends collect_store.
     */
    private var isCollect = false
    private var adapter: GoodsSortAdapter? = null
    /**
     * The number of the next page to request. It starts at 1 and rises by one after each non-empty
     * reply.
     */
    private var pageNum = 1
    /**
     * Kept across refresh and load more, so both keep paging the same search.
     */
    private var goodsName = ""
    /**
     * The hint's keyword; empty until set_search_config_list finds one.
     */
    private var hotVal = ""

    override fun initPresenter(): StoreFirstPresenter {
        return StoreFirstPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_store_first
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun initView() {
        storeId = intent.getStringExtra("storeId") ?: ""
        toolbar.setNavigationOnClickListener { finish() }
        setStatusBarColor(resources.getColor(R.color.white), 0, this, true)
        initList()
        setClick()
        mPresenter?.get_store(mutableMapOf("id" to storeId))
        mPresenter?.get_search_config_list(mutableMapOf())
        // The unread badge is requested only for logged-in users; for others messageNum keeps its
        // layout state.
        if (getBoolen("user_state")) {
            mPresenter?.get_all_no_read_num(mutableMapOf())
        }
        getGoods()
    }

    private fun initList() {
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        adapter = GoodsSortAdapter(mutableListOf())
        recyclerView.adapter = adapter
        adapter!!.setOnItemClickListener { adapter, _, position ->
            startActivity<GoodsDetailActivity>("goodsId" to (adapter.data[position] as GoodsSortListData).id)
        }
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Going back to page 1 makes setGoodsListData replace the list instead of
                // appending to it.
                pageNum = 1
                getGoods()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load more leaves pageNum as the last reply set it, which is already the next
                // page.
                getGoods()
            }
        })
    }

    private fun setClick() {
        // An empty search takes the word the hint offers.
        search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Input of only spaces counts as empty after trim. A new search always restarts at
                // page 1.
                goodsName = search.text.toString().trim().ifEmpty { hotVal }
                pageNum = 1
                getGoods()
            }
            // Returning false leaves the action unconsumed, so the keyboard's default handling
            // still runs.
            false
        }
        collect.setOnClickListener {
            // A user who is not logged in is sent to login, and no collect request goes out.
            if (!getBoolen("user_state")) {
                LoginUtil.turnToLogin(this)
                return@setOnClickListener
            }
            val body = body(mapOf("storeId" to storeId))
            // The state flips only when setCollectSuccess or setCancelCollectSuccess is called
            // back, not on the tap itself.
            if (isCollect) mPresenter?.cancel_collection(body) else mPresenter?.collect_store(body)
        }
    }

    /** The page of goods pageNum, of the name searched ("" for all). */
    private fun getGoods() {
        // linkedMapOf keeps insertion order, so the JSON keys come out in the order written here.
        mPresenter?.get_goods_list(body(linkedMapOf("storeId" to storeId, "goodsName" to goodsName,
                "queryType" to "1", "sort" to "desc", "pageNum" to pageNum.toString(), "size" to "10")))
    }

    private fun body(map: Map<String, String>): RequestBody =
            RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))

    override fun set_store(data: StoreFirst?) {
        // A null reply leaves the header, the click handlers and the category request untouched.
        if (data == null) return
        store = data
        storeName.text = data.storeName
        shortTitle.text = data.shortTitle
        Glide.with(this).load(data.headImg).apply(RequestOptions.bitmapTransform(CircleCrop())).into(storeHeadImg)
        Glide.with(this).load(data.storeImg).centerCrop().into(storeImg)
        // Only the string "1" counts as collected; any other value shows the button as not
        // collected.
        showCollect(data.isCollection == "1")
        // The contact and share handlers are set only here, since they need the loaded data;
        // before set_store runs, tapping them does nothing.
        contact.setOnClickListener { BottomContactDialog(this, data.qq, data.mobile).show(supportFragmentManager, "") }
        share.setOnClickListener {
            // The share link is ShareContent.store_url formatted with this storeId.
            ShareUtil.shareGoodsDetailUrlNet(this, String.format(ShareContent.store_url, storeId),
                    ShareContent.share_store_title + data.storeName, ShareContent.share_store_content, data.headImg)
        }
        // storeId and goodsCateId ride along with the request and come back as
        // set_store_cate_list's parent_id and goodsCateId.
        mPresenter?.get_store_cate_list(mutableMapOf("storeId" to storeId), storeId, data.goodsCateId)
    }

    override fun set_store_cate_list(get: List<StoreClassfyData>, parent_id: String, goodsCateId: String) {
        // The category button is hidden when the store has no categories.
        classify.visibility = if (get.isEmpty()) View.GONE else View.VISIBLE
        classify.setOnClickListener {
            // The popup gets the titles and the full items as two lists in the same order, plus
            // the ids echoed from set_store.
            CustomAttachPopup(this, get.map { it.title }.toMutableList(), get.toMutableList(), parent_id, goodsCateId).show()
        }
    }

    override fun setGoodsListData(data: List<GoodsSortListData>) {
        // Returns early if the layout's refresh view can no longer be found.
        if (refreshLayout == null) return
        // pageNum 1 means a refresh or a new search, so the list is replaced and loading more is
        // allowed again.
        if (pageNum == 1) {
            refreshLayout.finishRefresh()
            refreshLayout.setNoMoreData(false)
            adapter!!.replaceData(data)
        } else {
            adapter!!.addData(data)
        }
        // For example, page 1 with 10 items moves pageNum to 2. If the next load more returns
        // nothing, loading stops with no more data and pageNum stays at 2.
        if (data.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            pageNum++
            refreshLayout.finishLoadMore()
        }
    }

    override fun setCollectSuccess() {
        showCollect(true)
    }

    override fun setCancelCollectSuccess() {
        showCollect(false)
    }

    private fun showCollect(collected: Boolean) {
        isCollect = collected
        collect.isSelected = collected
        collect.setText(if (collected) R.string.store_collected else R.string.store_collect)
    }

    override fun set_search_config_list(get: List<SearchClassfy>) {
        // Only the first KEY_WORD_SEARCH entry is used. Without one, the hint and hotVal stay as
        // they were.
        get.firstOrNull { it.type == "KEY_WORD_SEARCH" }?.let {
            hotVal = it.`val`
            search.hint = "大家都在搜索" + it.`val`
        }
    }

    override fun set_all_no_read_num(data: String) {
        // A count that is non-numeric or 0 or less hides the badge, so "3" shows and "0" hides it;
        // the text is set either way.
        messageNum.visibility = if ((data.toIntOrNull() ?: 0) > 0) View.VISIBLE else View.GONE
        messageNum.text = data
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases UMShareAPI for this activity once the page closes.
        UMShareAPI.get(this).release()
    }
}
