/*
 * Shows the videos liked by the user uid in a three-column grid, with pull-to-refresh and
 * load-more paging of nine items per request through HomeLikeVideoFragmentPresenter. pageNum is
 * the page the next request asks for: a refresh or becoming visible resets it to 1, and every
 * answer that fills the list moves it forward. Reloads on visibility changes are allowed only
 * while isInits is true, and uid survives recreation through the saved state.
 */
package com.j176163009.gkv.mvp.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseFragment
import com.j176163009.gkv.mvp.contact.HomeLikeVideoFragmentContact
import com.j176163009.gkv.mvp.model.entity.FindVideoList
import com.j176163009.gkv.mvp.presenter.HomeLikeVideoFragmentPresenter
import com.j176163009.gkv.mvp.view.activity.VideoDetailActivity
import com.j176163009.gkv.mvp.view.adapter.HostHomePageAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import org.jetbrains.anko.startActivity

class HomeLikeVideoFragment(var uid: String = "") : BaseFragment<HomeLikeVideoFragmentPresenter>(), HomeLikeVideoFragmentContact.View {
    private var adapter: HostHomePageAdapter? = null
    /**
     * True only between initView and onDestroyView, so visibility changes never reach requireView
     * while there is no view.
     */
    private var isInits = false
    private var pageNum = 1

    override fun initPresenter(): HomeLikeVideoFragmentPresenter? {
        return HomeLikeVideoFragmentPresenter(this)
    }

    override fun initView() {
        isInits = true
        setRecyclerView()
        setRefresh()
    }

    private fun setRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageNum = 1
                    initData("refresh")
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    initData("loadMore")
                }
            })
    }

    private fun initData(type: String) {
        var map = mutableMapOf<String, String>()
        map["pageNum"] = pageNum.toString()
        map["pageSize"] = "9"
        map["viewedUid"] = uid
        mPresenter?.get_his_video_like_list(map, type, requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
    }

    override fun set_his_video_like_list(data: List<FindVideoList>, type: String) {
        if(view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)==null)
            return
        // Only "loadMore" appends; "refresh" and the empty type used on becoming visible both take
        // the replace branch.
        if (type == "loadMore") {
            // An empty page closes load-more without advancing pageNum; setNoMoreData(false) on
            // becoming visible reopens it.
            if (data.isEmpty()){
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
            }
            else {
                pageNum++
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                adapter!!.addData(data)
                adapter!!.notifyDataSetChanged()
            }
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            // Trace: a refresh requests page 1 and this branch sets pageNum to 2; the next
            // load-more asks for page 2, and a non-empty answer makes it 3.
            pageNum++

            adapter!!.replaceData(data)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var view =  inflater.inflate(R.layout.fragment_home_page_video, container, false)
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("uid", uid)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Restores uid before any request can be made, so reloads after recreation keep the same
        // viewed user.
        savedInstanceState?.getString("uid")?.let { uid = it }
        initView()
    }

    private fun setRecyclerView() {
        // Three columns pair with the page size of nine, giving three full rows per page.
        var manager= GridLayoutManager(activity!!, 3)
       requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        adapter = HostHomePageAdapter(arrayListOf())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // A tap passes the whole loaded list, cast to ArrayList, plus the tapped index to
        // VideoDetailActivity.
        adapter!!.setOnItemClickListener { adapter, view, position ->
            activity!!.startActivity<VideoDetailActivity>("findVideoList" to adapter?.data as ArrayList<FindVideoList>,"position" to position)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.isInits = false
    }

    /**
     * Performs the same reload as setUserVisibleHint, but is called directly and is not gated by
     * isInits.
     */
    fun setVisib(isVisible: Boolean) {
        if (isVisible) {
            pageNum=1
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setNoMoreData(false)
            initData("")
        }
    }
    /**
     * 这里也相当于onResume
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before initView or after onDestroyView the hint is only recorded, since the reload needs
        // requireView.
        if(isInits) {

            if (isVisibleToUser) {
                pageNum=1
                // Clears the no-more-data state left by an earlier empty page, so load-more works
                // again after the reload.
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
                initData("")
            }
        }
    }
}
