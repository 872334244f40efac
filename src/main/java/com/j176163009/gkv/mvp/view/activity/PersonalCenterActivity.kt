/*
 * Shows the user's comment messages as a vertical list that supports pull-to-refresh and
 * load-more, requesting pages of ten through the presenter. On start it registers with the
 * listener manager, sets up the toolbar and list, requests the first page, attaches the refresh
 * handlers and asks the presenter to mark all comment messages read. Results return through
 * set_message_comment_list, whose type argument decides between appending and replacing. A
 * successful read-all is broadcast to registered listeners, and registration is undone in
 * onDestroy.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.PersonalCenterContact
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.MessageCommentDatas
import com.j176163009.gkv.mvp.presenter.ListenerManager
import com.j176163009.gkv.mvp.presenter.PersonalCenterPresenter
import com.j176163009.gkv.mvp.view.adapter.PersonalCenterAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import java.util.LinkedHashMap

import kotlinx.android.synthetic.main.activity_personal_center.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class PersonalCenterActivity : BaseActivity<PersonalCenterPresenter>(), PersonalCenterContact.View,
    IListener {

    /**
     * The next page number to request. It starts at 1, is reset to 1 on refresh, and is
     * incremented after each page is delivered.
     */
    private var pageNum: Int = 1
    private val adapter by lazy {
        PersonalCenterAdapter(
            mutableListOf()
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_personal_center
    }

    override fun initPresenter(): PersonalCenterPresenter {
        return PersonalCenterPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun initView() {
        // Registering lets broadcasts reach this activity. It must be paired with the unregister
        // call in onDestroy.
        ListenerManager.getInstance().registerListtener(this)
        changeActionBarColor()
        initRecyclerView()
        // An empty type takes the replace branch of set_message_comment_list, the same as
        // "refresh".
        initData("")
        setRefresh()
        readAll()
    }

    // Marks all comment messages as read
    private fun readAll() {
        val map = LinkedHashMap<String, String>()
        map["category"] = "COMMENTS"
        // The map serialises to the JSON object {"category":"COMMENTS"}.
        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
        mPresenter?.read_all_inside_letter(body)
    }

    private fun initData(type: String) {
        val map = LinkedHashMap<String, String>()
        map["pageSize"] = "10"
        map["pageNum"] = pageNum.toString()
        mPresenter?.get_message_comment_list(map, type)
    }

    private fun setRefresh() {
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            override fun onRefresh(refresh: RefreshLayout) {
                pageNum = 1
                initData("refresh")
            }

            // Load-more leaves pageNum unchanged and relies on the increment made when the
            // previous page arrived. For example, the first load fetches page 1 and sets pageNum
            // to 2, so load-more asks for page 2.
            override fun onLoadMore(refresht: RefreshLayout) {
                initData("loadMore")

            }
        })
    }

    private fun initRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView!!.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
    }

    private fun changeActionBarColor() {
        toolbar_title.text = "评论"
        toolbar.setNavigationOnClickListener { finish() }
        setStatusBarColor(resources.getColor(R.color.blue_bg), 0, this@PersonalCenterActivity, false)
    }

    override fun set_message_comment_list(data: List<MessageCommentDatas>, type: String) {
       val  emptyView = layoutInflater.inflate(R.layout.empty_view,null)
        emptyView.findViewById<ImageView>(R.id.img).setImageResource(R.drawable.icon_empty)
        // Returns without touching the list if the refresh layout is unavailable.
        if (refreshLayout == null){
            return
        }

        if (type == "loadMore") {
            // An empty page on load-more shows the empty view and tells the layout there is no
            // more data.
            if (data.isNullOrEmpty()) {
                adapter.setEmptyView(emptyView!!)
                refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                pageNum++
                adapter.addData(data)
                refreshLayout.finishLoadMore()
            }
        } else {
            if (data.isNullOrEmpty()) {
                adapter.setEmptyView(emptyView!!)
            }
            refreshLayout.finishRefresh()
            // After a refresh, pageNum goes from 1 to 2 even when the result is empty.
            pageNum++
            adapter.replaceData(data)
        }
    }

    override fun read_all_inside_success() {
        // Every registered listener receives "readAllSuccess". This activity's own
        // notifyAllActivity has an empty body.
        ListenerManager.getInstance().sendBroadCast("readAllSuccess")
    }


    override fun notifyAllActivity(message: String) {
    }

    override fun onDestroy() {
        super.onDestroy()
        ListenerManager.getInstance().unRegisterListener(this)
    }
}
