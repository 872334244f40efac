/*
 * Shows a paged list of the users that `uid` follows, with pull-to-refresh and load-more.
 * `onActivityCreated` restores `uid`, sends the first page request through `initView`, then builds
 * the adapter in `initList`. The presenter delivers each page to `setFans`, which appends or
 * replaces rows according to the request tag. `pageNum` carries the page position between sending
 * a request and handling its reply.
 */
package com.j176163009.gkv.mvp.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseFragment
import com.j176163009.gkv.mvp.contact.FocusFragmentContact
import com.j176163009.gkv.mvp.model.entity.FocusDatas
import com.j176163009.gkv.mvp.presenter.FocusFragmentPresenter
import com.j176163009.gkv.mvp.view.adapter.FocusListAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * `uid` defaults to "", which also gives the class a no-arg constructor for system re-creation.
 * The real value comes back from the saved bundle.
 */
class FocusFragment(var uid:String = "") : BaseFragment<FocusFragmentPresenter>(), FocusFragmentContact.View {
    private var adapter: FocusListAdapter? = null
    /**
     * Page to request next. A refresh resets it to 1, and each handled reply raises it by one,
     * except an empty load-more reply.
     */
    private var pageNum: Int = 1
    override fun setFans(data: List<FocusDatas>,type: String) {
        // Returns without doing anything when no view is attached, such as after the view has been
        // destroyed.
        if (view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout) == null) {
            return
        }
        val customEmptyView = layoutInflater.inflate(R.layout.empty_view, null)
        customEmptyView.findViewById<ImageView>(R.id.img).setImageResource(R.drawable.icon_empty)
        // Tag "loadMore" appends rows, while "" and "refresh" replace them.
        if (type == "loadMore") {
            if (data.isEmpty()) {
                adapter!!.setEmptyView(customEmptyView)
                // An empty page ends paging with the no-more-data state and leaves `pageNum`
                // unchanged.
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
            } else {
                pageNum += 1
                adapter!!.addData(data)
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }

        } else {
            if (data.isEmpty()) {
                adapter!!.setEmptyView(customEmptyView)
            }
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            // Refresh asks for page 1, so this moves `pageNum` to 2 for the next load-more.
            pageNum += 1
            adapter!!.replaceData(data)
        }
    }
    private fun setRefresh() {
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            override fun onRefresh(refresh: RefreshLayout) {
                // Resets the page before building the request, so the refresh always fetches page
                // 1.
                pageNum = 1
                initStoreData("refresh")
            }

            override fun onLoadMore(refresht: RefreshLayout) {
                initStoreData("loadMore")
            }

        })
    }

    override fun initView() {
        setRefresh()
        initStoreData("")
    }

    override fun initPresenter(): FocusFragmentPresenter {
        return FocusFragmentPresenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_focus, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("uid", uid)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A rebuilt fragment gets its `uid` back here, overriding the "" default.
        savedInstanceState?.getString("uid")?.let { uid = it }
        // The request goes out before `initList` creates the adapter that `setFans` uses.
        initView()
        initList()
        setClick()

    }


    private fun setClick() {

    }

    private fun initStoreData(type:String) {
        val map = mutableMapOf<String, String>()
        // Requests 10 rows per page for the user in `viewedUid`.
        map["pageSize"] = "10"
        map["pageNum"] = pageNum.toString()
        map["viewedUid"] = uid
        mPresenter?.get_my_follow_list(map,type)
    }

    private fun initList(){
        val manager = activity?.let { LinearLayoutManager(it) }
        manager!!.orientation = LinearLayoutManager.VERTICAL
        view!!.findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = manager
        val mDividerItemDecoration  =  DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
        mDividerItemDecoration.setDrawable(activity!!.resources.getDrawable(R.drawable.recylerview_divider))
        view!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration( mDividerItemDecoration )
        // The adapter starts empty and is filled only by `setFans`.
        adapter = FocusListAdapter(mutableListOf())
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }
}
