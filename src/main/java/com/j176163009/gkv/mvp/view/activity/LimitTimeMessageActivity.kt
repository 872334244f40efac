/*
 * Shows one category of in-app letters as a paged list. On start it asks the presenter to mark the
 * whole category read, loads the first page and sets up pull-to-refresh and load-more. Each list
 * request sends the last shown item's id as the cursor in from. setMessageList then picks its
 * branch by the type tag that initList passed through the presenter.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.RefundNoticeContact
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.MessageList
import com.j176163009.gkv.mvp.presenter.ListenerManager
import com.j176163009.gkv.mvp.presenter.RefundNoticePresenter
import com.j176163009.gkv.mvp.view.adapter.LimitTimeNoticeAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout

import kotlinx.android.synthetic.main.activity_limit_time_message.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.jetbrains.anko.startActivity

class LimitTimeMessageActivity : BaseActivity<RefundNoticePresenter>(), RefundNoticeContact.View, IListener {
    private var adapter: LimitTimeNoticeAdapter?=null
    /**
     * Paging cursor: empty for the first page, otherwise the id of the last loaded item, which is
     * sent as from on the next request.
     */
    private var from:String =""
    override fun getLayoutId(): Int {
        return R.layout.activity_limit_time_message
    }

    /**
     * Called when a list request fails, whatever the type; it shows the empty view with the
     * failure icon.
     */
    override fun setMessageListError(type: String) {
        val emptyView = layoutInflater.inflate(R.layout.empty_view, null)
        val img = emptyView.findViewById<ImageView>(R.id.img)
        img.setImageResource(R.drawable.icon_failed)
        adapter!!.setEmptyView(emptyView)
    }

    /**
     * Tells every registered ListenerManager listener that the category was marked read; this
     * activity's own notifyAllActivity ignores it.
     */
    override fun read_all_inside_success() {
        ListenerManager.getInstance().sendBroadCast("readAllSuccess")
    }

    override fun setMessageList(data: List<MessageList>?, type: String) {
        data ?: return
        val emptyView = layoutInflater.inflate(R.layout.empty_view, null)
        val img = emptyView.findViewById<ImageView>(R.id.img)
        img.setImageResource(R.drawable.empty_msg)
        // Stops before touching the refresh layout or adapter when the synthetic lookup finds no
        // view.
        if(refreshLayout==null)return
        // An empty first load (type "") turns off both gestures, so an empty category stays on the
        // empty view with nothing to pull.
        if(type==""&&data.isEmpty()){
            refreshLayout.setEnableLoadMore(false)
            refreshLayout.setEnableRefresh(false)
            adapter!!.setEmptyView(emptyView)
        }
        else if(type=="loadMore"){
            if(data.isEmpty()){
                refreshLayout.finishLoadMoreWithNoMoreData()
            }else{
                from = data[data.size-1].id.toString()
                adapter!!.addData(data)
                refreshLayout.finishLoadMore()
            }
        }else{
            // Any other type, which covers "refresh" and a non-empty first load, replaces the
            // whole list; an empty result also resets the cursor.
            refreshLayout.finishRefresh()
            if(data.isEmpty()){
                from = ""
                adapter!!.setEmptyView(emptyView)
            }else{
                from = data[data.size-1].id.toString()
            }
            adapter!!.replaceData(data)
        }
    }

    override fun initPresenter(): RefundNoticePresenter {
        return RefundNoticePresenter(this)
    }

    /**
     * The adapter must exist before initList, since setMessageList dereferences it with !!.
     * Registration comes before readAll, so the activity is registered before the read-all result
     * is broadcast.
     */
    override fun initView() {
        toolbar_title.text = intent.getStringExtra("title") ?: ""
        ListenerManager.getInstance().registerListtener(this)
        changeActionBarColor()
        initRecyclerView()
        readAll()
        initList("")
        setRefresh()
    }

    private fun setRefresh() {
        refreshLayout.setOnRefreshLoadMoreListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Clearing the cursor makes the refresh ask for the first page again.
                from=""
                initList("refresh")
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                initList("loadMore")
            }

        })
    }
    private fun readAll() {
        //create params
        val params by lazy {
            mutableMapOf<String, String>().apply {
                // Falls back to REFUND when the intent has no category, unlike initList, which
                // sends an empty category.
                put("category", intent.getStringExtra("category") ?: "REFUND")
            }
        }
        //create body
        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull()
            , Gson().toJson(params))
        mPresenter?.read_all_inside_letter(body)
    }
    private fun initList(type:String) {
        //create params
        val params by lazy {
            mutableMapOf<String, String>().apply {
                // Asks for 10 items in the next direction from the cursor.
                put("from", from)
                put("queryDirect", "next")
                put("size", "10")
                put("category", intent.getStringExtra("category") ?: "")
            }
        }
        //create body
        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull()
            , Gson().toJson(params))
        mPresenter?.get_inside_letter_list(body,type,refreshLayout)
    }
    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        adapter = LimitTimeNoticeAdapter(mutableListOf(),intent.getStringExtra("icon") ?: "")
        recyclerView.adapter = adapter
        adapter!!.setOnItemClickListener { _, _, position ->
            val data = adapter!!.data[position] as MessageList
            if(data.isJump){
                // jumpVal has the form "<kind>,,<id>"
                val list=data.jumpVal.split(",,")
                // Example: "goods,,42" splits into [goods, 42] and opens GoodsDetailActivity with
                // goodsId 42 as an Int. An order id is passed as a string. Any other kind, or a
                // value without the separator, does nothing.
                if(list.size>1){
                    if (list[0]=="order"){
                        startActivity<OrderDetailActivity>("orderId" to list[1])
                    }else if (list[0]=="goods"){
                        startActivity<GoodsDetailActivity>("goodsId" to list[1].toInt())
                    }
                }
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }
    private fun changeActionBarColor() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
        setStatusBarColor(this.resources.getColor(R.color.white), 0, this, true)
    }
    override fun notifyAllActivity(msg: String) {

    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregisters so ListenerManager stops calling back into a destroyed activity.
        ListenerManager.getInstance().unRegisterListener(this)
    }
}
