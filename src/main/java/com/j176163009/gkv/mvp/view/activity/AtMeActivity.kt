/*
 * Shows the entries from get_aite_my_list, ten per page, with pull-to-refresh and load-more. On
 * start it registers with ListenerManager, loads the first page and asks the server to mark all
 * AITE entries read. A successful read-all is broadcast to every registered listener.
 * set_aite_my_list receives each page and either replaces or appends rows, while pageNum tracks
 * the next page to ask for.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.AtMeContact
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.AtMeDatas
import com.j176163009.gkv.mvp.presenter.AtMePresenter
import com.j176163009.gkv.mvp.presenter.ListenerManager
import com.j176163009.gkv.mvp.view.adapter.AtMeAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_at_me.*
import kotlinx.android.synthetic.main.empty_view.view.*
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class AtMeActivity : BaseActivity<AtMePresenter>(), AtMeContact.View, IListener {

    private var adapter: AtMeAdapter? = null
    /**
     * Next page to request; onRefresh resets it to 1 and each handled response with rows advances
     * it.
     */
    private var pageNum:Int = 1

    override fun set_aite_my_list(atMeDatas: List<AtMeDatas>, type:String) {

        // Only entries whose type is "2" are shown. A load-more ends paging only when the
        // server returns no entries at all.
        val listData = atMeDatas!!.filter { it.type == "2" }.toMutableList()
        // The empty view is inflated on every call, even when it ends up unused.
        val empty =  layoutInflater.inflate(R.layout.empty_view, null)
        empty.img.setImageResource(R.drawable.icon_empty)

        // Stops before touching the adapter when the synthetic refreshLayout lookup gives null.
        if(refreshLayout == null){
            return
        }

        if(type=="loadMore"){
            if(atMeDatas.isEmpty()){
                adapter!!.setEmptyView(empty)
                refreshLayout.finishLoadMoreWithNoMoreData()
            }else{
                // pageNum moves forward only when the server returned entries, so a retry after an
                // empty page asks for the same page again.
                pageNum++
                adapter!!.addData(listData!!)
                refreshLayout.finishLoadMore()
            }
        }else{
            // The first load (type "") and refresh both come here. After pageNum is reset to 1,
            // page 1 replaces all rows and pageNum becomes 2 for the next load-more. If every
            // entry is filtered out, the empty view shows even though the server sent entries.
            if(listData!!.isEmpty()){
                adapter!!.setEmptyView(empty)
            }
            refreshLayout.finishRefresh()
            pageNum++
            adapter!!.replaceData(listData!!)
        }
    }

    override fun initPresenter(): AtMePresenter {
        return AtMePresenter(this)
    }

    private fun readAll(){
        val map = mutableMapOf<String, String>()

        // The body is the JSON {"category":"AITE"}, sent as application/json.
        map["category"] = "AITE"
        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
        mPresenter?.read_all_inside_letter(body)
    }

    override fun initView() {
        // Registered so broadcasts reach this activity; onDestroy unregisters it.
        ListenerManager.getInstance().registerListtener(this)
        changeActionBarColor()
        initRecyclerView()
        initData("")
        setRefresh()
        // The mark-read request is sent after the first page request has been started.
        readAll()
    }

    override fun read_all_inside_success() {
        // Every registered listener receives readAllSuccess, this activity included.
        ListenerManager.getInstance().sendBroadCast("readAllSuccess")
    }

    private fun initData(type:String) {
        val map = mutableMapOf<String, String>()

        map["pageSize"] = "10"
        // pageNum is read when the call is made, so onRefresh must reset it before calling.
        map["pageNum"] = pageNum.toString()
        mPresenter?.get_aite_my_list(map, type)
    }

    private fun setRefresh(){
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refresht: RefreshLayout) {
                initData("loadMore")
            }
            override fun onRefresh(refresh: RefreshLayout) {
                pageNum = 1
                initData("refresh")
            }
        })
    }

    private fun initRecyclerView() {
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = manager
        adapter = AtMeAdapter(mutableListOf())
        recyclerView.adapter = adapter
    }

    private fun changeActionBarColor() {
        toolbar_title.text = "@我的"
        toolbar.setNavigationOnClickListener {
            finish()
        }
        setStatusBarColor(resources.getColor(R.color.blue_bg), 0, this, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        ListenerManager.getInstance().unRegisterListener(this);
    }

    override fun getLayoutId() = R.layout.activity_at_me

    /**
     * Empty, so broadcasts, including the readAllSuccess this activity sends, cause no action
     * here.
     */
    override fun notifyAllActivity(str: String?) {
    }
}
