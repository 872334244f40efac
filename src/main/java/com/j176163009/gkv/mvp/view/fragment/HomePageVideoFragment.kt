/*
 * Shows a user's videos in a three-column grid, nine per page, with pull to refresh and load more.
 * For the owner (isMine), loading starts from the draft box. getDraft asks for one draft,
 * set_my_draft_box puts it first and then loads the works, and set_release_list appends or
 * replaces them. pageNum is shared by all these paths, and refresh and setVisib reset it to 1
 * before reloading.
 */
package com.j176163009.gkv.mvp.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseFragment
import com.j176163009.gkv.mvp.contact.HomePageVideoFragmentContact
import com.j176163009.gkv.mvp.model.entity.FindVideoList
import com.j176163009.gkv.mvp.model.entity.MyDraftVideo
import com.j176163009.gkv.mvp.presenter.HomePageVideoFragmentPresenter
import com.j176163009.gkv.mvp.view.activity.TheDraftActivity
import com.j176163009.gkv.mvp.view.activity.VideoDetailActivity
import com.j176163009.gkv.mvp.view.adapter.HostHomePageAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_home_page_video.*
import org.jetbrains.anko.startActivity

class HomePageVideoFragment(var uid: String = "", var isMine: Boolean = false) : BaseFragment<HomePageVideoFragmentPresenter>(), HomePageVideoFragmentContact.View {
    private var pageNum = 1
    private var adapter: HostHomePageAdapter? = null

    /**
     * The draft item is told apart from works by a totalNum above zero. Loading with "loadMore"
     * appends page 1 of works after it rather than replacing it. With no draft, "" makes
     * set_release_list replace the whole list.
     */
    override fun set_my_draft_box(data: MyDraftVideo) {
        if (data.draftBoxList.isNotEmpty()) {
            val dataa = data.draftBoxList[0]
            //设置草稿箱数据
            dataa.totalNum = data.totalNum
            adapter!!.data.clear()
            adapter!!.addData(0, dataa)
            refreshLayout?.finishRefresh()
            initData("loadMore")
        } else initData("")
    }

    override fun initPresenter(): HomePageVideoFragmentPresenter {
        return HomePageVideoFragmentPresenter(this)
    }

    override fun initView() {
        setRecyclerView()
        setRefresh()
        // For the owner nothing loads here, so the first load waits for setVisib(true) or a pull
        // to refresh.
        if (!isMine) initData("")
    }

    private fun getDraft() {
        if (isMine) {  //信息里不需要请求草稿箱的数据
            val map = LinkedHashMap<String, String>()
            map["pageNum"] = "1"
            map["pageSize"] = "1"
            map["uid"] = uid
            mPresenter?.get_my_draft_box(map)
        }
    }


    private fun initData(type: String) {
        val map = LinkedHashMap<String, String>()
        map["pageNum"] = "$pageNum"
        map["pageSize"] = "9"
        map["uid"] = uid
        mPresenter?.get_release_list(map, type,refreshLayout)
    }

    private fun setRefresh() {
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                if (isMine) getDraft() else initData("refresh")
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {      //加载更多数据
               initData("loadMore")
            }
        })
    }

    override fun set_release_list(data: List<FindVideoList>, type: String) {
        // A reply can arrive after the view is gone, when the synthetic refreshLayout is null and
        // there is nothing to update.
        if(refreshLayout==null) return

        // Each non-empty reply moves pageNum on, so after page 1 fills the list the next load more
        // asks for page 2. An empty load-more reply leaves pageNum as it is and marks the end.
        if (type == "loadMore") {
            if (data.isEmpty()) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                pageNum++
                refreshLayout.finishLoadMore()
                adapter!!.addData(data)
            }
        } else {
            refreshLayout.finishRefresh()
            pageNum++
            adapter!!.replaceData(data)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_page_video, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("uid", uid)
        outState.putBoolean("isMine", isMine)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A fragment the system recreates gets the default uid and isMine, so the saved values are
        // put back before initView uses them.
        if(savedInstanceState!=null){
            uid=savedInstanceState.getString("uid") ?: uid
            isMine=savedInstanceState.getBoolean("isMine", isMine)
        }
        initView()
    }

    private fun setRecyclerView() {
        val layoutManager = GridLayoutManager(activity!!, 3)
        recyclerView.layoutManager = layoutManager
        adapter = HostHomePageAdapter(mutableListOf())
        recyclerView.adapter = adapter
        // The draft item, when present, sits at position 0. Works are matched by identity so the
        // index fits the filtered list: with the draft at 0 and a tap at 3, the pager opens at 2.
        adapter!!.setOnItemClickListener { adapter, _, position ->
            val data = adapter!!.data as ArrayList<FindVideoList>
            val item = data[position]
            if (item.totalNum > 0) {
                activity!!.startActivity<TheDraftActivity>()
            } else {
                // The pager gets the works only, opened at the work tapped.
                val works = data.filterTo(ArrayList()) { it.totalNum <= 0 }
                activity!!.startActivity<VideoDetailActivity>(
                        "findVideoList" to works,
                        "position" to works.indexOfFirst { it === item },
                        "isMine" to isMine)
            }
        }
    }

    /*页面可见时从第一页重新加载数据*/
    fun setVisib(isVisible: Boolean) {
        if(isVisible){
            pageNum=1
            // Clears the no-more-data state left by an earlier load so load more works again.
            // getDraft then reloads only for the owner.
            refreshLayout?.setNoMoreData(false)
            getDraft()
        }
    }
}
