/*
 * Shows a single refreshable list of recommended special items and opens a detail screen for the
 * tapped item. onActivityCreated calls initView, which creates the adapter in setData before
 * initList sends the request, so set_special_list can assume the adapter exists. Every load,
 * whether initial or pull-to-refresh, asks for page 1 with size 10, and the result replaces the
 * whole list.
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
import com.j176163009.gkv.mvp.contact.RecommdFragmentContact
import com.j176163009.gkv.mvp.model.entity.SpecialPerformanceList
import com.j176163009.gkv.mvp.presenter.RecommdFragmentPresenter
import com.j176163009.gkv.mvp.view.activity.RecommendDetailActivity
import com.j176163009.gkv.mvp.view.adapter.RecommendAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_recommend.*
import org.jetbrains.anko.startActivity

class RecommendFragment : BaseFragment<RecommdFragmentPresenter>(), RecommdFragmentContact.View {
    override fun initView() {
        setData(recyclerView)
        initList()
        setRefresh()
    }

    private fun initList() {
        val map=LinkedHashMap<String,String>()
        // Paging is fixed at page 1, so refreshing never shows more than the first ten items.
        map["pageNum"]="1"
        map["pageSize"]="10"
        map["id"]=""
        mPresenter?.get_special_list(map,refreshLayout)
    }

    private fun setRefresh() {
        refreshLayout.setOnRefreshListener(object:OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                initList()
            }

        })
    }

    private var adapter: RecommendAdapter?=null

    override fun set_special_list(data : List<SpecialPerformanceList>) {
        // A null refreshLayout means the fragment's view is gone, so the late response is ignored
        // rather than touching views that no longer exist.
        if(refreshLayout==null){
            return
        }
        refreshLayout.finishRefresh()
        adapter!!.replaceData(data)

    }

    override fun initPresenter(): RecommdFragmentPresenter {
        return RecommdFragmentPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_recommend, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun setData(recyclerView: RecyclerView) {

        // Declares that the RecyclerView's own size is unaffected by changes to the adapter's
        // contents, which lets it skip a layout pass when items change.
        recyclerView.setHasFixedSize(true)

        recyclerView.layoutManager = LinearLayoutManager(activity!!)

        val recommends=ArrayList<SpecialPerformanceList>()
        adapter= RecommendAdapter(recommends)
        recyclerView.adapter=adapter
        adapter!!.onItemClickListener =object:BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                // The tapped item's id is passed as "specialId", the only extra this screen sends
                // to RecommendDetailActivity.
                val list=adapter.data[i] as SpecialPerformanceList
                activity!!.startActivity<RecommendDetailActivity>("specialId" to list.id)
            }
        }
    }

}
