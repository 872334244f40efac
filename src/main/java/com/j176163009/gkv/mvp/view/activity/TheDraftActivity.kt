/*
 * Shows the user's draft videos in a three-column grid, loads them from the presenter ten at a
 * time, and lets the user mark drafts and delete them. initView sets up the toolbar, grid, first
 * load, pull-to-refresh and buttons. Every load goes through initData to the presenter, which
 * replies in set_my_draft_box with the same action string. pageNum is the shared paging cursor: it
 * is reset to 1 before a refresh or after a deletion, and it moves forward after each refresh and
 * each non-empty load-more.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.TheDraftContact
import com.j176163009.gkv.mvp.model.entity.FindVideoList
import com.j176163009.gkv.mvp.model.entity.MyDraftVideo
import com.j176163009.gkv.mvp.presenter.TheDraftPresenter
import com.j176163009.gkv.mvp.view.adapter.TheDraftAdapter
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_the_draft.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.jetbrains.anko.startActivity

class TheDraftActivity : BaseActivity<TheDraftPresenter>(), TheDraftContact.View, TheDraftAdapter.OnItemClickListener {
    private lateinit var adapter: TheDraftAdapter
    /**
     * This is the next page to request. set_my_draft_box moves it forward after a reply, so a
     * load-more asks for the page after the last one received.
     */
    private var pageNum = 1
    private fun setClick() {
        edit.setOnClickListener {
            // The button's own label holds the mode. While it reads 管理 (manage), a tap enters
            // selection mode: it shows the delete button and sets isShow on every loaded draft.
            // Otherwise the tap reverses both.
            if (edit.text.toString() == "管理") {
                edit.text = "取消"
                delete.visibility = View.VISIBLE
                for (data in adapter.data) {
                    data.isShow = true
                }
            } else {
                edit.text = "管理"
                delete.visibility = View.GONE
                for (data in adapter.data) {
                    data.isShow = false
                }
            }
            // A full redraw is needed because every item's flag has changed.
            adapter.notifyDataSetChanged()
        }
        delete.setOnClickListener {
            // getIds returns an empty string when nothing is marked, so the user sees a toast and
            // no request is sent.
            if (getIds().isEmpty())
                AppUtil.showToast("请选择要删除的视频")
            else {
                var param = mutableMapOf<String, Any>()
                param.put("ids", getIds())
                // The ids are sent as one comma-joined string inside a JSON object. For example,
                // marking drafts 5 and 9 sends {"ids":"5,9"}.
                val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(param))
                mPresenter?.del_my_draft_box(body)
            }
        }
    }

    /**
     * Joins the id of each item that has isChoose set, in list order, and then drops the trailing
     * comma. Marking ids 5 and 9 gives "5,9"; marking nothing gives "".
     */
    private fun getIds(): String {
        var ids = ""
        if (adapter.data.size > 0) {
            for (data in adapter.data) {
                if (data.isChoose) {
                    ids += data.id.toString() + ","
                }
            }
            if (ids.isNotEmpty()) {
                ids = ids.substring(0, ids.length - 1)
            }
        }
        return ids
    }

    /**
     * After a deletion the list reloads from page 1 with an empty action. set_my_draft_box treats
     * that like a refresh and replaces the whole list.
     */
    override fun del_my_draft_box_success() {
        pageNum = 1
        initData("")
    }

    override fun onItemDeleteClick(position: Int, checked: Boolean) {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_the_draft
    }

    override fun initPresenter(): TheDraftPresenter {
        return TheDraftPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun initView() {
        changeActionBarColor()
        initRecyclerView()
        initData("")
        setRefresh()
        setClick()
    }

    private fun initData(action: String) {
        // The page size is fixed at ten. The action string comes back unchanged in
        // set_my_draft_box, where it decides between appending and replacing.
        val map = mapOf("pageSize" to "10", "pageNum" to pageNum.toString())
        mPresenter?.get_my_draft_box(map, action)
    }

    private fun setRefresh() {
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Load-more keeps pageNum as it is, because it already points past the last page
            // received.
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
        recyclerView.setHasFixedSize(true)
        val manager = GridLayoutManager(this@TheDraftActivity, 3)
        recyclerView.layoutManager = manager
        adapter = TheDraftAdapter(arrayListOf<FindVideoList>())
        recyclerView.adapter = adapter

        adapter.setOnItemListener(this)

        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
            val data = adapter.data[position] as FindVideoList
            // Tapping a draft opens the publish screen for that video id in draft mode and then
            // closes this screen.
            startActivity<PublishVideoActivity>("videoId" to data.id.toString(), "isDraft" to true
            )
            finish()
        }
    }

    private fun changeActionBarColor() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
        setStatusBarColor(resources.getColor(R.color.blue_bg), 0, this, false)
    }

    override fun set_my_draft_box(data: MyDraftVideo, type: String) {
        val emptyView = layoutInflater.inflate(R.layout.empty_view, null)
        emptyView.findViewById<ImageView>(R.id.img).setImageResource(R.drawable.icon_empty)
        // Nothing is updated when the refreshLayout view cannot be found.
        if (refreshLayout == null)
            return
        // For load-more, an empty page ends paging and leaves pageNum unchanged. A non-empty page
        // is appended and pageNum advances, for example from 2 to 3.
        if (type == "loadMore") {
            if (data.draftBoxList.isEmpty()) {
                adapter.setEmptyView(emptyView)
                refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                pageNum+=1
                adapter.addData(data.draftBoxList)
                refreshLayout.finishLoadMore()
            }

        } else {
            // For refresh or reload, the list is replaced and pageNum goes from 1 to 2 even when
            // the page is empty, so the next load-more asks for page 2.
            if (data.draftBoxList.isEmpty()) {
                adapter.setEmptyView(emptyView)
            }
            refreshLayout.finishRefresh()
            pageNum+=1
            adapter.replaceData(data.draftBoxList)
        }
    }


}
