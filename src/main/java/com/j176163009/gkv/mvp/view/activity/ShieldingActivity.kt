/*
 * Shows a paged list of blacklisted users and lets the user lift a block. initView sets up the
 * toolbar, list and pull-to-refresh, then requests the first page through initData. The result is
 * expected in set_blackliste, which appends or replaces rows and advances pageNum. A cancel click
 * saves the row position and sends the id to remove_blackliste, and remove_blackliste_success then
 * drops that row.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.ShieldContact
import com.j176163009.gkv.mvp.model.entity.BlackUserDatas
import com.j176163009.gkv.mvp.presenter.ShieldPresenter
import com.j176163009.gkv.mvp.view.adapter.ShieldAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import java.util.LinkedHashMap

import kotlinx.android.synthetic.main.activity_shielding.*
import kotlinx.android.synthetic.main.empty_view.view.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.jetbrains.anko.startActivity

class ShieldingActivity : BaseActivity<ShieldPresenter>(), ShieldContact.View {

    /**
     * Next page to request; starts at 1, is reset to 1 on refresh, and only moves forward when
     * set_blackliste applies a non-empty load-more or any refresh.
     */
    private var pageNum = 1
    private var adapter: ShieldAdapter?=null
    /**
     * Row of the pending cancel request; only the latest click is kept, so
     * remove_blackliste_success removes whichever row was clicked last.
     */
    private var clickPosition=0


    override fun getLayoutId(): Int {
        return R.layout.activity_shielding
    }

    override fun initPresenter(): ShieldPresenter? {
        return ShieldPresenter(this)
    }

    override fun initView() {
        changeActionBarColor()
        initRecyclerView()
        setRefresh()
        initData("")
    }

    private fun setRefresh() {
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refresht: RefreshLayout) {
                initData("loadMore")
            }

            override fun onRefresh(refresh: RefreshLayout) {
                pageNum=1
                initData("refresh")
            }

        })
    }

    /**
     * The map holds the page to fetch; str only tags the reply so set_blackliste knows whether to
     * append or replace.
     */
    private fun initData(str: String) {
        val map=LinkedHashMap<String,String>()
        map["pageNum"] = pageNum.toString()
        mPresenter?.get_blackliste(map,str)
    }


    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager=layoutManager
        adapter= ShieldAdapter(mutableListOf())
        recyclerView.adapter=adapter
    }

    private fun changeActionBarColor() {
        toolbar.setNavigationOnClickListener {
           finish()
        }
        setStatusBarColor(resources.getColor(R.color.blue_bg),0,this,false)

    }

    override fun set_blackliste(data: List<BlackUserDatas>,type:String) {
        val emptyView =layoutInflater.inflate(R.layout.empty_view, null)
        emptyView.img.setImageResource(R.drawable.icon_empty)
        // Returns early when the refresh layout view can no longer be found, so a reply that
        // arrives after the layout is gone changes nothing.
        if (refreshLayout==null){
            return
        }
        // Only "loadMore" appends; any other tag, including the first load from initView,
        // replaces. Example: the first load fetches page 1 and moves pageNum to 2, and a load-more
        // with rows fetches page 2 and moves it to 3. An empty load-more leaves pageNum as it is
        // and marks that there is no more data.
        when(type){
            "loadMore"->{
               if (data.isEmpty()){
                   adapter!!.setEmptyView(emptyView)
                   refreshLayout!!.finishLoadMoreWithNoMoreData()
               }else{
                   pageNum++
                   adapter!!.addData(data)
                   refreshLayout!!.finishLoadMore()
               }
            }
            else->{
                if (data.isEmpty()){
                    adapter!!.setEmptyView(emptyView)
                }
                refreshLayout!!.finishRefresh()
                pageNum++
                adapter!!.replaceData(data)

            }
        }
        adapter!!.setOnItemListener(object : ShieldAdapter.OnItemClickListener {
            override fun onItemClick(followedUid: Int) {
                startActivity<HomePageActivity>("uid" to followedUid.toString())
            }

            override fun onCancelBlack(id: Int, position: Int) {
                clickPosition=position
                val map= LinkedHashMap<String,String>()
                map.put("id",id.toString())
                // The map holds strings, so the body is a JSON object such as {"id":"42"}.
                val body=RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
                mPresenter?.remove_blackliste(body)
            }
        })
    }

    override fun remove_blackliste_success() {
        adapter?.remove(clickPosition)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }
}
