/*
 * Shows a pageable list of upcoming time-limited items between startTime and endTime, with a
 * countdown in the list header. Pages of 10 are requested through the presenter, and results
 * return through set_apply_list, which replaces the list on refresh or appends to it on load-more.
 * Tapping an item's remind control posts a JSON body holding the item id; the presenter's success
 * callbacks then flip that row's isRemind flag. initRecyclerView must run before initView, because
 * adapter and header have to exist before the first response is handled.
 */
package com.j176163009.gkv.mvp.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseFragment
import com.j176163009.gkv.mvp.contact.WillToTimeFragmentContact
import com.j176163009.gkv.mvp.model.entity.SpikeTimeList
import com.j176163009.gkv.mvp.presenter.WillToTimeFragmentPresenter
import com.j176163009.gkv.mvp.view.activity.GoodsDetailActivity
import com.j176163009.gkv.mvp.view.adapter.WillToTimeAdapter
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.SystemUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.fragment_limit_time.*
import kotlinx.android.synthetic.main.limit_time_header.view.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.jetbrains.anko.startActivity

class WillToTimeFragment(var position: Int, var startTime: String, var endTime: String, var countDownTime: String): BaseFragment<WillToTimeFragmentPresenter>(), WillToTimeFragmentContact.View {

    /**
     * No-argument form for when the fragment is recreated; the real values then come from the
     * saved bundle in onActivityCreated.
     */
    constructor() : this(0, "", "", "0")

    /**
     * Set once the header countdown has been started, so later pages do not restart it.
     */
    private var countdownStarted=false

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("position", position)
        outState.putString("startTime", startTime)
        outState.putString("endTime", endTime)
        outState.putString("countDownTime", countDownTime)
    }

    override fun initPresenter(): WillToTimeFragmentPresenter? {
        return WillToTimeFragmentPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_limit_time, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Restoring comes before initView, because getList reads startTime and endTime to build
        // the first request.
        if(savedInstanceState!=null){
            position=savedInstanceState.getInt("position", position)
            startTime=savedInstanceState.getString("startTime") ?: startTime
            endTime=savedInstanceState.getString("endTime") ?: endTime
            countDownTime=savedInstanceState.getString("countDownTime") ?: countDownTime
        }
        initRecyclerView()
        initView()
    }
    /**
     * Page number of the next request; it starts at 1 and is advanced after each handled refresh
     * or non-empty load-more.
     */
    private var pageNum=1
    override fun cancel_remind_me_success(position: Int) {
        AppUtil.showToast("已取消，可能会抢不到哦")
        // position counts the header view, the data list does not
        (adapter!!.data[position - 1] as SpikeTimeList).isRemind = false
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Uses the same header offset as cancel_remind_me_success.
     */
    override fun remind_me_success(position: Int) {
        AppUtil.showToast("设置成功，开抢前3分钟提醒您")
        (adapter!!.data[position - 1] as SpikeTimeList).isRemind = true
        adapter!!.notifyDataSetChanged()
    }

    override fun initView() {
        getList("refresh")
        setRefresh()
    }
    private fun setRefresh(){
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refresh: RefreshLayout) {
                // Reset before refreshing so the request asks for page 1 again.
                pageNum=1
                getList("refresh")
            }
            override fun onLoadMore(refresht: RefreshLayout) {
                getList("loadMore")
            }

        })
    }
    override fun set_apply_list(data: List<SpikeTimeList>, type: String) {
        // A response can arrive when the layout view is not available; in that case nothing is
        // updated.
        if (refreshLayout==null) {
            return
        }
        if (type=="loadMore"){
            // An empty load-more page ends paging and leaves pageNum unchanged.
            if (data.isEmpty()) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            }else{
                pageNum++
                adapter!!.addData(data)
                refreshLayout.finishLoadMore()
            }
        }else{
            // On refresh pageNum still advances, even when the page is empty; after a refresh from
            // page 1, the next load-more asks for page 2.
            if (adapter!!.data.size>0){
                adapter!!.data.clear()
            }
            refreshLayout.finishRefresh()
            pageNum++
            adapter!!.replaceData(data)
        }
        // The header countdown is started once, on the first page that has items; later pages
        // and empty ones leave the running clock alone.
        if (data.size != 0 && !countdownStarted) {
            countdownStarted=true
            // countDownTime is parsed as a Long here, so a non-numeric value throws
            // NumberFormatException on the first non-empty page.
            val timeFromLong =SystemUtils.getTimeFromLong(countDownTime.toLong())
            // The time string is expected as three colon-separated parts; for example "01:02:03"
            // gives setTime(1, 2, 3), and fewer parts skip the countdown.
            val list = timeFromLong.split(":")
            if (list.size>2){
                header.time.setTime(
                        list[0].toInt(),
                        list[1].toInt(),
                        list[2].toInt()
                )
                header.time.start()
            }
        }

    }
    private fun getList(type:String){
        val map = mutableMapOf<String,String>()
        // Both bounds are reformatted through SystemUtils before they are sent as startDate and
        // endDate.
        val date = SystemUtils.changeDayAndTimeFormat(startTime)
        map["startDate"]=date
        val date1 = SystemUtils.changeDayAndTimeFormat(endTime)
        map["endDate"]=date1
        map["pageNum"]=pageNum.toString()
        map["pageSize"]="10"
        // When mPresenter is null, no request is made.
        mPresenter?.get_apply_list(map,type)
    }
    private var adapter: WillToTimeAdapter? = null
    private fun initRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        adapter = WillToTimeAdapter(mutableListOf())
        recyclerView.adapter = adapter
        // The header sits above the data rows, which is why the remind callbacks subtract 1 from
        // the position.
        adapter!!.addHeaderView(getHeaderView())
        adapter!!.setOnItemClickListener { adapter, _, position ->
            val spikeTimeList = adapter.data[position] as SpikeTimeList
            activity!!.startActivity<GoodsDetailActivity>("goodsId" to spikeTimeList.goodsId)
        }
        adapter!!.setOnItemListener(object : WillToTimeAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, id: Int, remind: Boolean) {
                val map = mutableMapOf<String, String>()
                map["id"] = id.toString()
                // Sends a JSON object whose only key is id, with the id as a string value.
                val requestBody = RequestBody.create(
                    "application/json; charset=utf-8".toMediaTypeOrNull(),Gson().toJson(map))
                // remind is the row's current state: an already reminded item is cancelled,
                // otherwise a reminder is set.
                if (remind){
                    mPresenter?.cancel_remind(requestBody, position)
                }else{
                    mPresenter?.remind_me(requestBody, position)
                }
            }

        })
    }
    /**
     * Assigned in getHeaderView during initRecyclerView, and read in set_apply_list to drive the
     * countdown.
     */
    lateinit var header: View
    private fun getHeaderView(): View {
        header = layoutInflater.inflate(com.j176163009.gkv.R.layout.limit_time_header, null)
        // A newly inflated header has no running countdown, so the next non-empty page must start
        // it.
        countdownStarted=false
        header.from_start.text = "距开始"
        return header
    }
}
