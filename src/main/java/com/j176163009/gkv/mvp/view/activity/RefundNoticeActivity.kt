/*
 * Lists refund-category messages with pull-to-refresh and paged loading. On start it registers
 * with ListenerManager, asks the server to mark all REFUND messages read, and requests the first
 * page. The presenter answers each page request through setMessageList with the same type string.
 * Paging uses the id of the last item shown as the "from" cursor. Tapping a message opens the
 * related order. The ListenerManager registration made in initView is undone in onDestroy.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.RefundNoticeContact
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.MessageList
import com.j176163009.gkv.mvp.presenter.ListenerManager
import com.j176163009.gkv.mvp.presenter.RefundNoticePresenter
import com.j176163009.gkv.mvp.view.adapter.RefundNoticeAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import java.util.ArrayList
import java.util.LinkedHashMap

import kotlinx.android.synthetic.main.activity_refund_notice.*

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.jetbrains.anko.startActivity

/**
 * 消息通知
 */
class RefundNoticeActivity : BaseActivity<RefundNoticePresenter>(), RefundNoticeContact.View,
        IListener {
    /**
     * Any load failure swaps the adapter's empty view for the failure icon; rows already shown are
     * kept.
     */
    override fun setMessageListError(type: String) {
        val view = layoutInflater.inflate(R.layout.empty_view, null)
        view.findViewById<ImageView>(R.id.img).setImageResource(R.drawable.icon_failed)
        adapter!!.setEmptyView(view)
    }

    /**
     * Tells every registered ListenerManager listener that all messages were read. This activity
     * is registered too, but its notifyAllActivity ignores the message.
     */
    override fun read_all_inside_success() {
        ListenerManager.getInstance().sendBroadCast("readAllSuccess")

    }

    /**
     * type is "" for the first load, "loadMore" for paging, and "refresh" for pull-to-refresh,
     * which takes the final branch.
     */
    override fun setMessageList(data: List<MessageList>?, type: String) {
        val view = layoutInflater.inflate(R.layout.empty_view, null)
        view!!.findViewById<ImageView>(R.id.img).setImageResource(R.drawable.empty_msg)
        // Stops if the synthetic refreshLayout lookup returns null, before any list or paging
        // state is changed.
        if(refreshLayout==null){
            return
        }
        // An empty first page disables both refresh and load-more, leaving only the empty view.
        if(type==""&&data.isNullOrEmpty()){
            refreshLayout.setEnableLoadMore(false)
            refreshLayout.setEnableRefresh(false)
            adapter!!.setEmptyView(view)
        }else if (type == "loadMore") {
            if (data.isNullOrEmpty()) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                // Moves the cursor to the last received id, so a page ending at id 57 makes the
                // next request start from "57".
                from=data[data.size-1].id.toString()
                adapter!!.addData(data)
                refreshLayout.finishLoadMore()

            }
        } else {
            refreshLayout.finishRefresh()
            if(data.isNullOrEmpty()){
                // Clears the cursor after an empty refresh so the next request starts from the
                // beginning.
                from=""
                adapter!!.setEmptyView(view)
            }else{
                from=data[data.size-1].id.toString()
            }
            adapter!!.replaceData(data)

        }
    }

    /**
     * Paging cursor sent as "from". An empty string asks for the first page.
     */
    private var from:String=""

    override fun getLayoutId(): Int {
        return R.layout.activity_refund_notice
    }

    override fun notifyAllActivity(msg: String?) {

    }

    override fun initPresenter(): RefundNoticePresenter {
        return RefundNoticePresenter(this)
    }

    override fun initView() {
        ListenerManager.getInstance().registerListtener(this)
        changeActionBarColor()
        initRecyclerView()
        readAll()
        // Initial load uses type "", which setMessageList treats as the first page.
        initList("")
        setRefresh()

    }

    private fun setRefresh() {
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // Resets the cursor before asking again, so a refresh always refetches from the
                // top.
                from=""
                initList("refresh")
            }

            override fun onLoadMore(refreshlayout: RefreshLayout) {
                initList("loadMore")
            }

        })
    }

    private fun readAll() {
        val hashMap = LinkedHashMap<String, String?>()
        hashMap["category"]="REFUND"
        val mediaType: MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()
        val strEntity = Gson().toJson(hashMap)
        val body: RequestBody = strEntity.toRequestBody(mediaType)
        mPresenter?.read_all_inside_letter(body)
    }

    private fun initList(type: String) {
        val hashMap = LinkedHashMap<String, String?>()
        hashMap["from"] = from
        hashMap["queryDirect"] = "next"
        // Each request asks for the next 10 messages after the cursor, sent as strings in a JSON
        // body.
        hashMap["size"] = "10"
        hashMap["category"]="REFUND"
        val mediaType: MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()
        val strEntity = Gson().toJson(hashMap)
        val body: RequestBody = strEntity.toRequestBody(mediaType)
        // refreshLayout is passed along with the type; the matching result comes back through
        // setMessageList.
        mPresenter?.get_inside_letter_list(body, type,refreshLayout)
    }

    private var adapter: RefundNoticeAdapter? = null

    private fun initRecyclerView() {
        var layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        adapter = RefundNoticeAdapter(ArrayList<MessageList>())
        recyclerView.adapter = adapter
        adapter!!.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The tapped row's categoryId is passed to OrderDetailActivity as "orderId".
                val item = adapter!!.data[position] as MessageList
                startActivity<OrderDetailActivity>("orderId" to item.categoryId)
            }

        })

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
        setStatusBarColor(resources.getColor(R.color.white), 0, this, true)

    }
    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registerListtener call from initView so ListenerManager drops this activity.
        ListenerManager.getInstance().unRegisterListener(this)
    }

}
