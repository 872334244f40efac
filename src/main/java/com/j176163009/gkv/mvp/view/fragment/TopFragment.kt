/*
 * Shows a paged goods list for one category id, requested through the presenter and shown by a
 * TopAdapter inside a pull-to-refresh layout. initList sends pageNum and id_2 as JSON, and
 * setGoodsListData applies the reply: a "loadMore" type appends, and any other type replaces, with
 * pageNum advanced in both cases. The fragment registers with ListenerManager so that a broadcast
 * naming its position can reset it to page one.
 */
package com.j176163009.gkv.mvp.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseFragment
import com.j176163009.gkv.mvp.contact.TopFragmentContact
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.GoodsSortListData
import com.j176163009.gkv.mvp.presenter.ListenerManager
import com.j176163009.gkv.mvp.presenter.TopFragmentPresenter
import com.j176163009.gkv.mvp.view.activity.GoodsDetailActivity
import com.j176163009.gkv.mvp.view.adapter.TopAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.jetbrains.anko.startActivity

/**
 * id only seeds id_2, and position is matched against refresh broadcasts; both are restored after
 * recreation.
 */
class TopFragment(id: String = "", var position: Int = 0):BaseFragment<TopFragmentPresenter>(),TopFragmentContact.View,IListener{
    /**
     * Affects later requests only; the rows already shown are not reloaded here.
     */
    fun setId(id_2:String){
        this.id_2=id_2
    }

    fun getId_2(): String {
        return id_2
    }

    /**
     * Next page to request: it starts at 1, goes back to 1 on pull-to-refresh or a matching
     * broadcast, and grows only when a reply is applied.
     */
    private var pageNum=1
    private var id_2=id

    /**
     * For a message like "refreshPageNum&&3", the second part must equal position, so with
     * position 3 this fragment reloads page one with type "", which takes the replace branch.
     * Nothing happens while pageNum is still 1 or before the adapter exists.
     */
    override fun notifyAllActivity(str: String?) {
        if(str!!.contains("refreshPageNum")){
            //刷新  该fragment是需要刷新的fragment
            if(str.split("&&")[1]==position.toString()){
                if(pageNum!=1){
                    if(secondaryAdapter!=null){
                        pageNum=1
                        initList("")
                        if(view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)==null)
                        {
                            return
                        }
                        // Clears any no-more-data state left by page ten or an empty load-more, so
                        // loading more works again.
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setNoMoreData(false)
                    }
                }
            }
        }
    }
    override fun initPresenter(): TopFragmentPresenter {
       return TopFragmentPresenter(this)
    }

    override fun initView() {
        initList("refresh")
        setRefresh()
    }
    private fun initList(type: String) {

        //设置参数
        val requestParameterMap = mapOf<String,String>(
            Pair("pageNum", pageNum.toString()),
            Pair("pageSize", "10"),
            Pair("oneCid", id_2),
            Pair("queryType","2"),
            Pair("sort","desc")
        )
        val recordListRequestBody = RequestBody.create(
            "application/json; charset=utf-8".toMediaTypeOrNull(),
            Gson().toJson(requestParameterMap)
        )
        mPresenter?.get_goods_list(
            recordListRequestBody,type
        )
    }

    /**
     * Once the view is gone the reply is dropped, leaving pageNum and the list unchanged.
     */
    override fun setGoodsListData(data: List<GoodsSortListData>, tyep: String) {
        if(view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)==null)
        {
            return
        }

        // Pages hold 10 items, and the check against 11 caps the list at ten pages: after page 10
        // is added, pageNum becomes 11 and the footer reports no more data.
        if(tyep=="loadMore"){
            if(data.isEmpty()){
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMoreWithNoMoreData()
            }else{
                pageNum++
                if(pageNum==11){
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMoreWithNoMoreData()
                }else{
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                }
                secondaryAdapter!!.addData(data)
            }
        }else{
                // pageNum was 1 when this request went out, so afterwards it is 2 and the next
                // load-more asks for page 2.
                if (secondaryAdapter?.data!!.size > 0) {
                    secondaryAdapter?.data?.clear()
                }
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                pageNum++
                if(pageNum==11){
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMoreWithNoMoreData()
                }else{
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                }
                secondaryAdapter!!.replaceData(data)
        }
    }
    /**
     * Refresh resets pageNum before asking again, while load-more reuses pageNum, which the last
     * reply already advanced.
     */
    private fun setRefresh(){
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refresht: RefreshLayout) {
                initList("loadMore")
            }

            override fun onRefresh(refresh: RefreshLayout) {
                pageNum=1
                initList("refresh")
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_top, container, false)
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("id_2", id_2)
        outState.putInt("position", position)
    }

    /**
     * The first request is sent from initView before setSecondaryData creates the adapter that
     * setGoodsListData writes into.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if(savedInstanceState!=null){
            id_2=savedInstanceState.getString("id_2") ?: id_2
            position=savedInstanceState.getInt("position", position)
        }
        ListenerManager.getInstance().registerListtener(this)
        initView()
        setSecondaryData(view?.findViewById<RecyclerView>(R.id.recyclerView) as RecyclerView)
    }


    private var secondaryAdapter: TopAdapter? = null
    private fun setSecondaryData(recyclerView: RecyclerView) {
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(activity!!)
        val list: MutableList<GoodsSortListData> =
            ArrayList()

        secondaryAdapter = TopAdapter(
            list
        )

        recyclerView.adapter = secondaryAdapter
        // Here position is the row index, not the fragment's field.
        secondaryAdapter!!.setOnItemClickListener { adapter, view, position ->
            //跳转到详情页
            val data=adapter.data[position] as GoodsSortListData
            activity!!.startActivity<GoodsDetailActivity>("goodsId" to data.id)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This matches the registration in onActivityCreated.
        ListenerManager.getInstance().unRegisterListener(this)
    }
}
