/*
 * Shows paged video search results in a two-column staggered grid. setKeyWord starts a search by
 * resetting the page counter and requesting a refresh. Scrolling to the bottom requests the next
 * page with the type "loadMore". The presenter's answer comes back through set_find_list, which
 * replaces or appends adapter data and advances pageNum. initView, run from onActivityCreated,
 * must create the adapter before any results arrive, because set_find_list dereferences it with
 * !!.
 */
package com.j176163009.gkv.mvp.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseFragment
import com.j176163009.gkv.mvp.contact.SearchVideoFragmentContact
import com.j176163009.gkv.mvp.model.entity.FindVideoList
import com.j176163009.gkv.mvp.presenter.SearchVideoFragmentPresenter
import com.j176163009.gkv.mvp.view.activity.VideoDetailActivity
import com.j176163009.gkv.mvp.view.adapter.SearchVideoListAdapter
import com.j176163009.gkv.mvp.view.widget.MMStaggeredGridLayoutManager

import kotlinx.android.synthetic.main.fragment_search_video.*

import org.jetbrains.anko.startActivity

class SearchVideoFragment : BaseFragment<SearchVideoFragmentPresenter>(),SearchVideoFragmentContact.View{
    override fun initPresenter(): SearchVideoFragmentPresenter {
        return SearchVideoFragmentPresenter(this)
    }

    override fun initView() {
        setRefresh()
        refreshView()
    }

    override fun set_find_list(data: List<FindVideoList>,type:String) {
        var view: View =layoutInflater.inflate(R.layout.empty_view,null)
        view.findViewById<ImageView>(R.id.img).setImageResource(R.drawable.icon_empty)
        // When the layout's views are no longer available, the synthetic refreshLayout is null and
        // the results are dropped.
        if(refreshLayout==null){
            return
        }
        when(type){
            "loadMore"->{
                // An empty page shows the empty view, and finishLoadMoreWithNoMoreData stops
                // further load-more requests for this list.
                if(data.size==0){
                    adapter!!.setEmptyView(view)
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }else{
                    // Example: after a refresh has moved pageNum to 2, a non-empty load-more of
                    // page 2 appends its items and moves pageNum to 3.
                    pageNum++
                    adapter!!.addData(data)
                    refreshLayout.finishLoadMore()
                }
            }
            else->{
                // Any type other than "loadMore", including the empty type sent by setKeyWord,
                // replaces the whole list, and pageNum advances even when the page is empty.
                if(data.size==0){
                    adapter!!.setEmptyView(view)
                }
                refreshLayout.finishRefresh()
                pageNum++
                adapter!!.replaceData(data)
            }
        }
    }
    private var adapter:SearchVideoListAdapter?=null
    private var keyWord:String=""
    /**
     * Number of the next page to request, starting at 1; setKeyWord resets it, and set_find_list
     * advances it.
     */
    private var pageNum:Int=1
    private fun setRefresh(){
        refreshLayout.setOnLoadMoreListener { getFindData("loadMore") }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }
    /**
     * Requests one page of 10 items for the current keyWord and pageNum. The type is handed to the
     * presenter with refreshLayout, and set_find_list treats "loadMore" as append and any other
     * value as replace. Nothing is requested while mPresenter is null.
     */
    private fun getFindData(type:String){
        var map= mutableMapOf<String,String>()
        map["pageSize"]="10"
        map["keyWord"]=keyWord
        map["pageNum"]=pageNum.toString()
        mPresenter?.get_find_list(map,refreshLayout,type)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_video, container, false)
    }
    private fun refreshView(){
        val manager = MMStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        recyclerView.layoutManager = manager
        recyclerView.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: androidx.recyclerview.widget.RecyclerView, newState: Int) {
                // One slot per span, matching the two columns set on the manager.
                var positions=IntArray(2)
                manager.findFirstCompletelyVisibleItemPositions(positions)
                if (newState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE) {
                    // Re-assign spans near the top so the staggered columns don't leave gaps
                    if(positions[0]==1||positions[1]==1){
                        manager.invalidateSpanAssignments()
                    }
                }
            }
        })


        val list= mutableListOf<FindVideoList>()
        adapter= SearchVideoListAdapter(list)
        recyclerView.adapter=adapter
        adapter!!.setOnItemClickListener (object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
                // The clicked position i indexes into this full result list, so the detail screen
                // receives every loaded result together with the one to start from.
                var list= adapter?.data as java.util.ArrayList<FindVideoList>
                activity!!.startActivity<VideoDetailActivity>("findVideoList" to list,"position" to i)
            }

        })
    }

    /**
     * Starts a new search: page 1 is requested with an empty type, which set_find_list handles as
     * a replace, so earlier results are discarded.
     */
    fun setKeyWord(record: String) {
        keyWord=record
        pageNum=1
        getFindData("")
    }
}
