/*
 * Lets the user pick one reason from a fixed list and report a video. The list starts with its
 * first reason checked, and the item click listener leaves exactly one item checked on every tap.
 * Because of that, report always finds a checked reason. report builds a JSON body from the video
 * id in the intent and the chosen reason text, and hands it to the presenter, which handles the
 * result.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.VideoReportContact
import com.j176163009.gkv.mvp.model.entity.RefoundReasonData
import com.j176163009.gkv.mvp.presenter.VideoReportPresenter
import com.j176163009.gkv.mvp.view.adapter.VideoReportAdapter

import kotlinx.android.synthetic.main.activity_video_report.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 举报视频: one reason is chosen (the first to begin with) and sent with the video's id; on success
 * the presenter opens VideoReportSuccessActivity and closes this screen.
 */
class VideoReportActivity : BaseActivity<VideoReportPresenter>(), VideoReportContact.View {

    private var adapter: VideoReportAdapter? = null

    override fun getLayoutId(): Int = R.layout.activity_video_report

    override fun initPresenter(): VideoReportPresenter = VideoReportPresenter(this)

    override fun initView() {
        setStatusBarColor(resources.getColor(R.color.white), 0, this, true)
        toolbar.setNavigationOnClickListener { finish() }
        initRecyclerView()
        submit.setOnClickListener { report() }
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        val itemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        itemDecoration.setDrawable(resources.getDrawable(R.drawable.recylerview_divider))
        recyclerView.addItemDecoration(itemDecoration)
        // Exactly one entry starts as true; the click handler below keeps the count at one, which
        // report relies on.
        adapter = VideoReportAdapter(mutableListOf(
                RefoundReasonData("色情低俗", true),
                RefoundReasonData("政治敏感", false),
                RefoundReasonData("违法犯罪", false),
                RefoundReasonData("虚假广告、诈骗", false),
                RefoundReasonData("侮辱谩骂", false),
                RefoundReasonData("侵犯隐私、冒充他人", false),
                RefoundReasonData("其他", false)))
        recyclerView.adapter = adapter
        // Every item is set so that only the tapped index is checked: tapping index 3 clears index
        // 0 and checks 3, and tapping the checked item leaves it checked. The adapter parameter
        // here is the one passed in by the listener, not the field.
        adapter!!.setOnItemClickListener { adapter, _, position ->
            adapter.data.forEachIndexed { index, item -> (item as RefoundReasonData).isCheck = index == position }
            adapter.notifyDataSetChanged()
        }
    }

    private fun report() {
        val map = mutableMapOf<String, String>()
        // A missing videoId extra is sent as an empty string rather than left out.
        map["videoId"] = intent.getStringExtra("videoId") ?: ""
        // first throws when nothing is checked; the single-choice rule kept above means it always
        // finds one.
        map["reason"] = adapter!!.data.first { it.isCheck }.reason
        val body = Gson().toJson(map).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        mPresenter?.report_video(body)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }
}
