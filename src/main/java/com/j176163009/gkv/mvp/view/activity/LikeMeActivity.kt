/*
 * Shows a paged list of "like" entries and marks all messages of category LIKE as read when it
 * opens. initView registers the activity with ListenerManager, builds an empty adapter, requests
 * the first page, wires pull-to-refresh and load-more, then sends the read-all request. The
 * presenter answers through set_video_like_list, which appends or replaces rows depending on the
 * type string it was given. pageNum is the shared paging cursor: refresh resets it to 1, and each
 * answered request advances it by one. onDestroy unregisters from ListenerManager.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.LikeMeContact
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.LikeMeDatas
import com.j176163009.gkv.mvp.presenter.LikeMePresenter
import com.j176163009.gkv.mvp.presenter.ListenerManager
import com.j176163009.gkv.mvp.view.adapter.LikeMeAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_like_me.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class LikeMeActivity : BaseActivity<LikeMePresenter>(), LikeMeContact.View, IListener {

    private var pageNum = 1

    /**
     * Any type other than "loadMore" replaces the list, including the "" used for the first load.
     * Example: the first load asks for page 1 and leaves pageNum at 2; a load-more then asks for
     * page 2 and, if rows come back, sets pageNum to 3; an empty load-more shows the no-more-data
     * footer instead.
     */
    override fun set_video_like_list(data: List<LikeMeDatas>, type: String) {

        val inflate = layoutInflater.inflate(R.layout.empty_view, null)
        inflate.findViewById<ImageView>(R.id.img).setImageResource(R.drawable.icon_empty)
        // Stops before touching the adapter or the refresh layout when refreshLayout is null.
        if (refreshLayout == null) return
        if ("loadMore" == type){
            if (data.isEmpty()){
                // The non-null assertion relies on initRecyclerView having created the adapter in
                // initView before any request is sent.
                adapter!!.setEmptyView(inflate)
                refreshLayout.finishLoadMoreWithNoMoreData()
            }else{
                pageNum ++
                adapter!!.addData(data)
                refreshLayout.finishLoadMore()
            }
        }else{
            if (data.isEmpty()){
                adapter!!.setEmptyView(inflate)
            }
            refreshLayout.finishRefresh()
            // The page still advances when a refresh returns no rows.
            pageNum ++
            adapter!!.replaceData(data)
        }
    }

    private var adapter: LikeMeAdapter? = null
    override fun initPresenter(): LikeMePresenter {
        return LikeMePresenter(this)
    }

    override fun initView() {
        // The adapter is created before initData sends the first request, so a response always
        // finds an adapter to fill.
        ListenerManager.getInstance().registerListtener(this)
        changeActionBarColor()
        initRecyclerView()
        initData("")
        setRefresh()
        readAll()
    }

    /**
     * 设置所有消息全部已读
     */
    private fun readAll(){
        // The request body is the JSON object {"category":"LIKE"}.
        val hashMap : HashMap<String,String> = LinkedHashMap()
        hashMap["category"] = "LIKE"
        val toJson = Gson().toJson(hashMap)
        val create =
                toJson.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        mPresenter?.read_all_inside_letter(create)
    }

    override fun read_all_inside_success() {
        // Other registered listeners are told that all messages were marked read.
        ListenerManager.getInstance().sendBroadCast("readAllSuccess")
    }

    private fun initData(type : String){
        val params: HashMap<String, String> = LinkedHashMap()
        // Pages hold 10 items, and the page number is whatever pageNum holds at call time.
        params["pageSize"] = "10"
        params["pageNum"] = pageNum.toString()
        mPresenter?.get_video_like_list(params,type)
    }

    private fun setRefresh() {
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            override fun onRefresh(refresh: RefreshLayout) {
                // Reset first so that a refresh always fetches the first page.
                pageNum = 1
                initData("refresh")
            }

            override fun onLoadMore(refresht: RefreshLayout) {
                // No reset here: pageNum was already advanced by the previous successful response.
                initData("loadMore")
            }
        })
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView!!.layoutManager = layoutManager
        val data = ArrayList<LikeMeDatas>()
        adapter = LikeMeAdapter(data)
        recyclerView.adapter = adapter
    }

    private fun changeActionBarColor() {
        toolbar_title.text = "喜欢"
        toolbar.setNavigationOnClickListener { finish() }
        setStatusBarColor(resources.getColor(R.color.blue_bg), 0, this, false)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_like_me
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        ListenerManager.getInstance().unRegisterListener(this)
    }

    /**
     * Broadcasts from ListenerManager are received here but ignored.
     */
    override fun notifyAllActivity(str: String?) {

    }
}
