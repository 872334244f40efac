/*
 * Shows a paged list of fans for the user in `uid` and lets the viewer follow or unfollow each
 * row. The flow is `onActivityCreated`, then `initView`, which sends the first page request, then
 * `initList`, which builds the adapter. The presenter answers through `setFans`, which fills the
 * adapter and closes the refresh or load-more spinner. `pageNum` is the state shared between
 * sending a request and handling its reply. Follow taps build a JSON body and hand it to the
 * presenter with the row position, and the two success callbacks flip that row's flag.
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
import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseFragment
import com.j176163009.gkv.mvp.contact.FansFragmentContact
import com.j176163009.gkv.mvp.model.entity.MyFansDatas
import com.j176163009.gkv.mvp.presenter.FansFragmentPresenter
import com.j176163009.gkv.mvp.view.activity.HomePageActivity
import com.j176163009.gkv.mvp.view.adapter.FansListAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.jetbrains.anko.startActivity

/**
 * Kotlin gives this constructor a no-arg form because `uid` has a default, so a fragment rebuilt
 * by the system starts with "" until the saved bundle supplies the real value.
 */
class FansFragment(var uid:String = "") : BaseFragment<FansFragmentPresenter>(), FansFragmentContact.View {

    private var adapter: FansListAdapter? = null
    /**
     * Next page to ask for. It is set to 1 on refresh and raised by one when a reply is handled,
     * except for an empty load-more reply.
     */
    private var pageNum: Int = 1
    /**
     * Marks the row as mutually followed, then redraws the whole list rather than just that row.
     */
    override fun add_follow_success(position: Int) {
        // Each reply carries the row its own tap was on, so a second tap before the first reply
        // does not move the first result to the row tapped last.
        adapter!!.data[position].isMutualFollow = true
        adapter?.notifyDataSetChanged()
    }
    override fun cancel_follow_success(position: Int) {
        adapter!!.data[position].isMutualFollow = false
        adapter?.notifyDataSetChanged()
    }
    override fun setFans(data: List<MyFansDatas>,type: String) {
        // Returns early when the fragment's view is gone or not yet built, so a late reply never
        // touches missing widgets.
        if (view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout) == null) {
            return
        }
        // A new empty view is inflated with no parent on every reply, before knowing whether it
        // will be used.
        val customEmptyView = layoutInflater.inflate(R.layout.empty_view, null)
        customEmptyView.findViewById<ImageView>(R.id.img).setImageResource(R.drawable.icon_empty)
        // `type` echoes the tag passed to `initStoreData`. Only "loadMore" appends, while ""
        // (first load) and "refresh" both replace the list.
        if (type == "loadMore") {
            if (data.isEmpty()) {
                adapter!!.setEmptyView(customEmptyView)
                // An empty extra page puts the layout into its no-more-data state, and `pageNum`
                // stays where it was.
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
            } else {
                // For example, after page 2 arrives with rows, `pageNum` goes from 2 to 3, so the
                // next swipe asks for page 3.
                pageNum += 1
                adapter!!.addData(data)
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }

        } else {
            if (data.isEmpty()) {
                adapter!!.setEmptyView(customEmptyView)
            }
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            // A refresh sends page 1, so this makes the next load-more ask for page 2.
            pageNum += 1
            adapter!!.replaceData(data)
        }

        // The listener is registered again on every reply. Row taps reach the presenter through
        // it.
        adapter!!.setOnItemListener(object : FansListAdapter.OnItemClickListener{
            override fun onItemLongClick(position: Int) {
            }

            override fun onCancelFocusOn(sendUid: Int, adapterPosition: Int) {
                // The row goes with the request so the success callback knows which item's
                // mutualFollow flag to flip.
                val map = mutableMapOf<String,String>()
                map["followedUid"] = sendUid.toString()
                // For example, uid 42 becomes the body {"followedUid":"42"}.
                val msg = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
                mPresenter?.cancel_follow(msg, adapterPosition)
            }

            override fun onItemClick(followedUid: Int) {
                // Opens the tapped user's home page, passing the id as a string extra named "uid".
                activity!!.startActivity<HomePageActivity>("uid" to followedUid.toString())
            }

            override fun onFocusOn(sendUid: Int, adapterPosition: Int) {
                val map = mutableMapOf<String,String>()
                map["followedUid"] = sendUid.toString()
                val msg = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
                mPresenter?.add_follow(msg, adapterPosition)
            }

        })

    }

    private fun setRefresh() {
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            override fun onRefresh(refresh: RefreshLayout) {
                // The reset happens before the request is built, so the refresh fetches page 1
                // while older rows stay shown until `replaceData`.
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

    override fun initPresenter(): FansFragmentPresenter {
        return FansFragmentPresenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_fans, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("uid", uid)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Puts back the `uid` saved in `onSaveInstanceState`, replacing the "" default of a
        // rebuilt fragment.
        savedInstanceState?.getString("uid")?.let { uid = it }
        // `initView` sends the request before `initList` runs. `setFans` dereferences the adapter
        // that `initList` assigns in this same call.
        initView()
        initList()
        setClick()
    }

    private fun setClick() {
    }

    private fun initStoreData(type:String) {
        val map = mutableMapOf<String, String>()
        // Page size is fixed at 10 rows, and `viewedUid` selects whose fans are listed.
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
        mDividerItemDecoration.setDrawable(resources.getDrawable(R.drawable.recylerview_divider))
        view!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration( mDividerItemDecoration )
        // Starts the adapter empty, so rows only come from `setFans`.
        adapter = FansListAdapter(mutableListOf(),"userCenter")
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }
}
