/*
 * Shows the paged comment list for one goods item. onCreate calls initView, which builds the
 * adapter and asks the presenter for the first page. The presenter answers through setCommentData.
 * That method copies the intent's storeName onto each item and passes the list to setListData.
 * setListData either replaces the list (refresh) or appends to it (loadMore), then re-registers
 * the pull listener with the last item's id as the cursor for the next page. Until the first
 * response arrives, no refresh or load-more listener is installed.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.j176163009.commend_lib.baseadapter.base.SimpleRecyclerViewAdapter
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.GoodsCommentsContact
import com.j176163009.gkv.mvp.model.entity.CommentData
import com.j176163009.gkv.mvp.presenter.GoodsCommentsPresenter
import com.j176163009.gkv.mvp.view.adapter.CommentCircleViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_good_comments.*
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/*
*商品评论列表
* */
class GoodCommentsActivity : BaseActivity<GoodsCommentsPresenter>(), GoodsCommentsContact.View {

    /**
     * Created in initView; the later `!!` uses assume initView has already run.
     */
    var adapter: SimpleRecyclerViewAdapter<CommentData>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_good_comments
    }

    override fun initPresenter(): GoodsCommentsPresenter {
        return GoodsCommentsPresenter(this)
    }

    override fun initView() {
        adapter = SimpleRecyclerViewAdapter<CommentData>(this, ArrayList())
        adapter!!.setHolder(CommentCircleViewHolder::class.java)
        adapter!!.setHasStableIds(true)
        rv_content.layoutManager = LinearLayoutManager(this)
        rv_content.itemAnimator = null
        rv_content.adapter = adapter
        changeActionBarColor()
        // The first page is requested with an empty cursor, the same as a pull-to-refresh.
        getCommentData("","refresh")
    }


    override fun setCommentData(data: List<CommentData>, type: String) {
        var temp = ArrayList<CommentData>()
        for (item in data){
            // Every item gets the same store name from the launching intent, or an empty string if
            // the extra is absent.
            item.storeName = intent.getStringExtra("storeName")?:""
            temp.add(item)
        }
        setListData(temp, type)
    }
    /*
    *  刷新
    * */
    private fun setRefresh(id: String) {
        // Each call replaces the previous listener, so load-more always uses the id captured from
        // the most recently set page.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getCommentData("", "refresh")
            }

            override fun onLoadMore(refreshLayout: RefreshLayout ) {
                getCommentData(id, "loadMore")
            }
        })
    }
    /*
    *  获取评论数据
    * */
    private fun getCommentData(s: String, type: String) {
        var params = LinkedHashMap<String, String>()
        // A missing goodsId extra is sent as "0".
        params.put("goodsId", intent.getIntExtra("goodsId", 0).toString())
        // "from" is the paging cursor, for example "57" after a page whose last item has id 57, or
        // "" to start from the top.
        params.put("from", s)
        params.put("direct", "next")
        params.put("size", "10")
        // LinkedHashMap keeps insertion order, so the JSON body lists goodsId, from, direct and
        // size in that order.
        val param = Gson().toJson(params).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        mPresenter?.get_comment_list(
            param,
            type
        )
    }
    /*
    * 设置数据
    * */
    private fun setListData(data: List<CommentData>, type: String) {
        // Returns without touching the list or the refresh state when the layout view is not
        // available.
        if (refreshLayout == null){
            return
        }
        if (type == "loadMore") {
            if (data.isEmpty()) {
                // An empty load-more page marks the end; the listener is left unchanged, so its
                // cursor stays on the old last id.
                refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                refreshLayout.finishLoadMore()
                // Moves the cursor to the id of the last item just received.
                setRefresh(data[data.size - 1].id.toString())
                adapter!!.addData(data)
            }
        } else {
            refreshLayout.finishRefresh()
            // Refresh discards the old rows before adding the new page.
            adapter!!.clearData()
            adapter!!.addData(data)
            if (data.isEmpty()) {
                showEmpty()
                // On an empty refresh the cursor resets to "", so a later load-more starts again
                // from the beginning.
                setRefresh("")
            } else {
                setRefresh(data[data.size - 1].id.toString())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    // 更改actionBar的背景颜色
    private fun changeActionBarColor() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
        // Sets a white status bar through the base activity helper.
        this?.setStatusBarColor(resources.getColor(R.color.white),0,this!!,true)
    }
}
