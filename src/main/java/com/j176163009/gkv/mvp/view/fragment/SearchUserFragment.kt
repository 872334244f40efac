/*
 * Searches users by keyword and shows the results as a paged list with follow and unfollow
 * buttons. setKeyWord stores the keyword, resets pageNum to 1 and requests with an empty tag, so
 * the reply replaces the list. Load-more reuses the keyword with the current pageNum.
 * set_user_list fills the adapter and reinstalls the row listener, which posts follow or unfollow
 * JSON bodies carrying the tapped row's adapter position. The presenter confirms through
 * add_follow_success or cancel_follow_success, which flip isFollow at that position.
 * onActivityCreated must have created the adapter before any reply arrives.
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
import com.j176163009.gkv.mvp.contact.SearchUserFragmentContact
import com.j176163009.gkv.mvp.model.entity.UserListDatas
import com.j176163009.gkv.mvp.presenter.SearchUserFragmentPresenter
import com.j176163009.gkv.mvp.view.activity.HomePageActivity
import com.j176163009.gkv.mvp.view.adapter.SearchUserAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.jetbrains.anko.internals.AnkoInternals

class SearchUserFragment : BaseFragment<SearchUserFragmentPresenter>(), SearchUserFragmentContact.View {

    private var adapter: SearchUserAdapter? = null
    private var pageNum = 1
    /**
     * Sent with every page request; only setKeyWord changes it.
     */
    private var keyWord = ""
    /**
     * Uses the adapter position of the tap this reply answers as a data index, so a second tap
     * before this response arrives does not move it to the other row.
     */
    override fun add_follow_success(position: Int) {
        var model = adapter!!.data[position]
        model.isFollow = true
        adapter?.notifyDataSetChanged()
    }

    override fun cancel_follow_success(position: Int) {
        // Marks the row as unfollowed and redraws the whole list.
        adapter!!.data[position].isFollow = false
        adapter?.notifyDataSetChanged()
    }

    /**
     * Returns if the view is gone. A fresh empty-state view is inflated on every reply.
     */
    override fun set_user_list(data: List<UserListDatas>?, type: String) {
        if (view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout) == null){
            return
        }
        val empty: View = layoutInflater.inflate(R.layout.empty_view, null)
        empty.findViewById<ImageView>(R.id.img).setImageResource(R.drawable.icon_empty)
        if (type == "loadMore") {
            // An empty or null load-more result shows the empty view and ends paging; pageNum
            // stays unchanged.
            if (data.isNullOrEmpty()) {
                adapter!!.setEmptyView(empty)
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
            } else {
                pageNum++
                adapter!!.addData(data)
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        }else{
            // Every other tag, including the empty one from setKeyWord, replaces the rows; a null
            // list becomes empty.
            if (data.isNullOrEmpty()) {
                adapter!!.setEmptyView(empty)
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            // Advances even when the result is empty: setKeyWord sets 1, this reply makes it 2,
            // and the next load-more asks for page 2.
            pageNum++
            adapter!!.replaceData(data.orEmpty())
        }

        // A new listener replaces the old one on every reply; its single map is reused, so
        // followedUid is overwritten on each tap.
        adapter!!.setOnItemListener(object : SearchUserAdapter.OnItemClickListener {
            override fun onCancelFocusOn(sendUid: Int, adapterPosition: Int) {
                map.put("followedUid", sendUid.toString())
                // The body is JSON such as {"followedUid":"42"}.
                val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
                val jsonStr = Gson().toJson(map)
                val body = RequestBody.create(mediaType, jsonStr)
                mPresenter?.cancel_follow(body, adapterPosition)
            }

            override fun onItemLongClick(position: Int) {
            }

            override fun onItemClick(followedUid: Int) {
                // Opens HomePageActivity with the user id passed as a string under "uid".
                AnkoInternals.internalStartActivity(
                    activity!!,
                    HomePageActivity::class.java,
                    arrayOf("uid" to followedUid.toString())
                )
            }

            override fun onFocusOn(sendUid: Int, adapterPosition: Int) {
                map.put("followedUid", sendUid.toString())
                val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
                val jsonStr = Gson().toJson(map)
                val body = RequestBody.create(mediaType, jsonStr)
                mPresenter?.add_follow(body, adapterPosition)
            }

            // As a property of the listener object, it is initialized when the object is created,
            // before any callback can run.
            val map = mutableMapOf<String, String>()

        })
    }

    private fun setRefresh() {
        // Only load-more is wired here; no pull-to-refresh handler is set.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            initStoreData("loadMore")
        }
    }

    override fun initView() {
        setRefresh()
    }

    override fun initPresenter(): SearchUserFragmentPresenter {
        return SearchUserFragmentPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_user, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // setRefresh runs first, then initList creates the adapter that later replies depend on.
        initView()
        initList()
        
        setClick()
        
    }

    /**
     * Sends page size 10, the current pageNum and keyWord; type is passed through unchanged to
     * set_user_list.
     */
    private fun initStoreData(type:String) {
        val map = mutableMapOf<String, String>()
        map.put("pageSize", "10")
        map.put("pageNum", pageNum.toString())
        map.put("keyWord", keyWord)
        mPresenter?.get_user_list(map, type)
    }

    private fun initList() {
        val context = activity
        val layoutManager = LinearLayoutManager(context!!)
        layoutManager.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = layoutManager
        val dividerItemDecoration =
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // Draws the recylerview_divider drawable between rows.
        dividerItemDecoration.setDrawable(resources.getDrawable(R.drawable.recylerview_divider))
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(dividerItemDecoration)
        val mData = mutableListOf<UserListDatas>()
        adapter = SearchUserAdapter(mData)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    /**
     * Entry point for a new search: it restarts at page 1, and its empty tag makes the reply
     * replace the list.
     */
    fun setKeyWord(record: String) {
        keyWord = record
        pageNum = 1
        initStoreData("")
    }

    private fun setClick() {
    }
}
