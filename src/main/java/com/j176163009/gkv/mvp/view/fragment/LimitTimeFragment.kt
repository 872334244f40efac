/*
 * Shows one time slot of limited-time goods as a paged list with a countdown header, and opens a
 * goods detail screen when an item is tapped. onActivityCreated first restores the slot fields
 * from saved state. It then sends the first request through initView and builds the list and
 * header in initRecyclerView. Responses come back through set_apply_list, which advances pageNum,
 * fills the adapter and, on the first non-empty page, starts the header countdown.
 */
package com.j176163009.gkv.mvp.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseFragment
import com.j176163009.gkv.mvp.contact.LimitTimeFragmentContact
import com.j176163009.gkv.mvp.model.entity.SpikeTimeList
import com.j176163009.gkv.mvp.presenter.LmitTimeFragmentPresenter
import com.j176163009.gkv.mvp.view.activity.GoodsDetailActivity
import com.j176163009.gkv.mvp.view.adapter.LimitTimeAdapter
import com.j176163009.gkv.mvp.view.widget.SystemUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_limit_time.*
import kotlinx.android.synthetic.main.limit_time_header.view.*
import org.jetbrains.anko.startActivity

/**
 * position, startTime, endTime and countDownTime are constructor arguments; they are kept in the
 * saved instance state and restored from it if the system recreates the fragment.
 */
class LimitTimeFragment(var position:Int,var startTime:String,var endTime:String,var countDownTime:String) : BaseFragment<LmitTimeFragmentPresenter>(), LimitTimeFragmentContact.View {

    /**
     * The framework uses this no-argument constructor to recreate the fragment, and the "0"
     * default keeps countDownTime parseable as a Long until saved state replaces it.
     */
    constructor() : this(0, "", "", "0")

    /**
     * Set once the header countdown has started; getHeaderView clears it so that a newly inflated
     * header gets started again.
     */
    private var countdownStarted=false

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("position", position)
        outState.putString("startTime", startTime)
        outState.putString("endTime", endTime)
        outState.putString("countDownTime", countDownTime)
    }

    private var adapter : LimitTimeAdapter ?= null
    /**
     * Page number of the next request. It is 1 before the first response, and each non-empty
     * response advances it, so after the first refresh a load-more asks for page 2.
     */
    private var pageNum=1

    override fun initView() {

        getList("refresh")
        setRefresh()
    }

    lateinit var header : View
    private fun setRefresh() {
        refreshLayout.setOnRefreshLoadMoreListener(object:OnRefreshLoadMoreListener{
            override fun onRefresh(refresh: RefreshLayout) {
                // Pull-to-refresh resets paging to the first page, and its response replaces the
                // list; load-more keeps pageNum, which already points at the following page.
                pageNum=1
                getList("refresh")

            }

            override fun onLoadMore(refresht: RefreshLayout) {
                getList("loadMore")
            }

        })
    }

    /**
     * Builds the request from the slot's start and end times and the current pageNum, with a fixed
     * page size of 10. type is passed through unchanged so that set_apply_list knows whether to
     * append or replace.
     */
    private fun getList(type: String) {
        val map=LinkedHashMap<String,String>()
        map["startDate"]=SystemUtils.changeDayAndTimeFormat(startTime)
        map["endDate"]=SystemUtils.changeDayAndTimeFormat(endTime)
        map["pageNum"]=pageNum.toString()
        map["pageSize"]="10"
        mPresenter?.get_apply_list(map,type)
    }

    override fun initPresenter(): LmitTimeFragmentPresenter {
        return LmitTimeFragmentPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_limit_time, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Restoring must happen before initView, because getList reads startTime and endTime when
        // it builds the first request.
        if(savedInstanceState!=null){
            position=savedInstanceState.getInt("position", position)
            startTime=savedInstanceState.getString("startTime") ?: startTime
            endTime=savedInstanceState.getString("endTime") ?: endTime
            countDownTime=savedInstanceState.getString("countDownTime") ?: countDownTime
        }
        initView()
        // The adapter is created here, after the first request has been sent. set_apply_list
        // dereferences it with !!, so it depends on this having run before a response is
        // delivered.
        initRecyclerView()
    }

    private fun initRecyclerView() {
        val manager=LinearLayoutManager(activity)


        manager.orientation=RecyclerView.VERTICAL
        recyclerView!!.layoutManager = manager

        val data=ArrayList<SpikeTimeList>()
        adapter= LimitTimeAdapter(data)
        recyclerView.adapter=adapter
        adapter!!.addHeaderView(getHeaderView())

        adapter!!.onItemClickListener =object:BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                val list=adapter.data[i] as SpikeTimeList
                activity!!.startActivity<GoodsDetailActivity>("goodsId" to list.goodsId)
            }
        }
    }

    override fun set_apply_list(data: List<SpikeTimeList>, type: String) {
        // The synthetic view lookup returns null once the fragment's view is gone, so a response
        // arriving after that point is dropped.
        if(refreshLayout==null){
            return
        }

        if(type=="loadMore"){
            // An empty load-more page leaves pageNum unchanged and tells the layout there is no
            // more data.
            if(data.size==0){
                refreshLayout.finishLoadMoreWithNoMoreData()
            }else{
                pageNum+=1
                adapter!!.addData(data)
                refreshLayout.finishLoadMore()
            }
        }else{

            refreshLayout.finishRefresh()
            pageNum+=1
            adapter!!.replaceData(data)

        }

        // The countdown is started once, on the first response that has items. It requires
        // countDownTime to be numeric and the formatted value to have three colon-separated parts.
        if(data.size>0 && !countdownStarted){
            countdownStarted=true
            // countdown is formatted as "HH:mm:ss" and split into its parts
            val timeFromLong=SystemUtils.getTimeFromLong(countDownTime.toLong())
            val list=timeFromLong.split(":")
            header.time.setTime(list[0].toInt(),list[1].toInt(),list[2].toInt())
            header.time.start()
        }

    }

    private fun getHeaderView() : View{
        header=layoutInflater.inflate(R.layout.limit_time_header,null)
        countdownStarted=false
        return header
    }
}
