/*
 * Shows a paged list of in-app messages in the DXT_CHANGE category and marks that whole category
 * as read when the screen opens. initView registers the activity with ListenerManager, sends the
 * read-all request, then asks for the first page with an empty cursor. Each list request and its
 * result carry a type string ("", "refresh" or "loadMore") that setMessageList uses to decide
 * between appending, replacing or showing an empty view. The string field from is the paging
 * cursor: refresh resets it, and each non-empty page moves it forward. The registration made in
 * initView is removed in onDestroy.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.DXTChangeNoticeContact
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.MessageList
import com.j176163009.gkv.mvp.presenter.DXTChangeNoticePresenter
import com.j176163009.gkv.mvp.presenter.ListenerManager
import com.j176163009.gkv.mvp.view.adapter.DXTChangeNoticeAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_dxtchange_notice.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class DXTChangeNoticeActivity : BaseActivity<DXTChangeNoticePresenter>(),DXTChangeNoticeContact.View,IListener {

    private var adapter:DXTChangeNoticeAdapter?= null
    // id of the last loaded message, used as the paging cursor
    private var from = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_dxtchange_notice
    }

    override fun initPresenter(): DXTChangeNoticePresenter {
        return DXTChangeNoticePresenter(this)
    }

    override fun initView() {
        // Registers for ListenerManager broadcasts, which arrive in notifyAllActivity; onDestroy
        // must unregister it again.
        ListenerManager.getInstance().registerListtener(this)
        changeActionBarColor()
        initRecyclerView()
        readAll()
        // The empty type marks the first load, which setMessageList handles on its own: if that
        // page is empty, refresh and load-more are turned off.
        initList("")
        setRefresh()

    }

    private fun setRefresh() {

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Clearing the cursor makes the refresh start again from the newest message
                // instead of after the last loaded one.
                from = ""
                initList("refresh")
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                initList("loadMore")
            }
        })

    }

    private fun readAll() {
        val map: MutableMap<String, String> = mutableMapOf()
        map.put("category", "DXT_CHANGE")
        // The body is the map as JSON, {"category":"DXT_CHANGE"}, posted as UTF-8
        // application/json.
        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
        mPresenter?.read_all_inside_letter(body)
    }

    private fun initList(type:String) {
        val map: MutableMap<String, String> = mutableMapOf()
        // Example: if the last item shown has id 57, from is "57", so the request asks for the
        // next 10 messages after it.
        map["from"] = from
        map["queryDirect"] = "next"
        map["size"] = "10"
        map["category"] = "DXT_CHANGE"
        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
        mPresenter?.get_inside_letter_list(body,type,refreshLayout)
    }

    private fun initRecyclerView() {

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = linearLayoutManager

        val list:MutableList<MessageList> = mutableListOf()
        adapter = DXTChangeNoticeAdapter(list)
        recyclerView.adapter = adapter

    }

    override fun setMessageList(data: List<MessageList>, type: String) {
        // Stops here if the synthetic view lookup gives null, so the adapter and refresh layout
        // are not touched.
        if(refreshLayout == null){return}
        val view = layoutInflater.inflate(R.layout.empty_view, null)
        val img:ImageView? = view.findViewById(R.id.img)
        img!!.setImageResource(R.drawable.empty_msg)
        // Only a first load that returns nothing reaches this branch, so the list stays empty with
        // pull gestures turned off.
        if(type == "" && data.isNullOrEmpty()){
            refreshLayout?.setEnableLoadMore(false)
            refreshLayout?.setEnableRefresh(false)
            adapter!!.setEmptyView(view)
        }else if(type == "loadMore"){
            if(data.isNullOrEmpty()){
                // Tells the refresh layout the list has ended, so it stops asking for more.
                refreshLayout?.finishLoadMoreWithNoMoreData()
            }else{
                from = data[data.size-1].id.toString()
                adapter!!.addData(data)
                refreshLayout?.finishLoadMore()
            }
        }else{
            // Both "refresh" results and non-empty first loads end up here.
            refreshLayout?.finishRefresh()
            if(data.isNullOrEmpty()){
                from = ""
                adapter!!.setEmptyView(view)
            }else{
                from = data[data.size-1].id.toString()
            }

            // Replacing with an empty list removes old items, so the empty view can show.
            adapter!!.replaceData(data)
        }
    }



    /**
     * The type is ignored: every failure shows the failed icon as the empty view.
     */
    override fun setMessageListError(type: String) {

        val view = layoutInflater.inflate(R.layout.empty_view, null)
        val img:ImageView? = view.findViewById(R.id.img)
        img!!.setImageResource(R.drawable.icon_failed)
        adapter!!.setEmptyView(view)
    }

    override fun notifyAllActivity(message: String) {

    }

    override fun read_all_inside_success() {
        // Tells the other registered listeners that the category was marked read.
        ListenerManager.getInstance().sendBroadCast("readAllSuccess")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun changeActionBarColor() {
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        setStatusBarColor(resources.getColor(R.color.white), 0,this, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        ListenerManager.getInstance().unRegisterListener(this)
    }

}
