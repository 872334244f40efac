/*
 * Displays a paged list of the user's promotions inside a MyPromoteActivity pager and shows the
 * promotion count as a badge on tab 0. Once the activity is created, initView registers with
 * ListenerManager, builds the list and asks MypromotePresenter for the first page and for the
 * count. The presenter answers through the MyPromoteContact.View callbacks below, which drive the
 * host's refreshLayout and empty-state view. Each callback first checks that the host is a
 * MyPromoteActivity whose refreshLayout still exists, so answers that arrive after the views are
 * gone are dropped.
 */
package com.j176163009.gkv.mvp.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseFragment
import com.j176163009.gkv.mvp.contact.MyPromoteContact
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.InviteIncomeListData
import com.j176163009.gkv.mvp.model.entity.MyPromoteListData
import com.j176163009.gkv.mvp.presenter.ListenerManager
import com.j176163009.gkv.mvp.presenter.MypromotePresenter
import com.j176163009.gkv.mvp.view.activity.MyPromoteActivity
import com.j176163009.gkv.mvp.view.adapter.PromoteListAdapter
import com.j176163009.gkv.mvp.view.widget.ViewPagerForScrollView
import kotlinx.android.synthetic.main.activity_my_promote.*

/**
 * Shows the caller's promotion list; takes the pager so onCreateView can register this page's view
 * at position 0 with it. A page the system restores takes its host's pager.
 */
class HasInviteFragment(mViewPager: ViewPagerForScrollView? = null) : BaseFragment<MypromotePresenter>(), MyPromoteContact.View, IListener {
    // Being lazy, the fallback cast runs only on first use in onCreateView; a host that is not a
    // MyPromoteActivity throws ClassCastException there.
    val mViewPager: ViewPagerForScrollView by lazy { mViewPager ?: (activity as MyPromoteActivity).mViewPager }

    override fun set_promotion_num(data: String) {
        if((activity as? MyPromoteActivity)?.refreshLayout==null)
            return
        (activity as MyPromoteActivity).tabLayout.showMsg(0,data.toInt(),false)
        (activity as MyPromoteActivity).tabLayout.setMsgMargin(0, 0.0f, 5f)
    }

    override fun notifyAllActivity(message: String) {


    }



    override fun setPromoteListData(data: List<MyPromoteListData>) {
        if((activity as? MyPromoteActivity)?.refreshLayout==null)
            return
        // An empty page ends paging: load-more is closed for good and myPromoteNoData(true) is
        // called.
        if (data.size == 0) {
            (activity as MyPromoteActivity).refreshLayout.finishLoadMoreWithNoMoreData()
            (activity as MyPromoteActivity).myPromoteNoData(true)
        } else {
            (activity as MyPromoteActivity)?.let {
                (activity as MyPromoteActivity).refreshLayout.finishLoadMore()
                (activity as MyPromoteActivity).myPromoteNoData(false)
                (activity as MyPromoteActivity).setRefresh2(data[data.size-1].uid)
                ListenerManager.getInstance().sendBroadCast("myPromote"+data[data.size-1].uid)
                // addData appends, so pages accumulate; the adapter already exists because
                // initList runs before the first request.
                adapter!!.addData(data)
            }
        }
    }

    override fun set_promote_income_failed() {
        if((activity as? MyPromoteActivity)?.refreshLayout==null)
            return
        (activity as MyPromoteActivity).refreshLayout.finishLoadMore(false)
    }


    override fun setTokenPrice(data: String) {
    }

    override fun setInviteIncomeData(data: InviteIncomeListData) {

    }

    override fun initPresenter(): MypromotePresenter? {
        return MypromotePresenter(this)
    }
    private fun getPromoteNum() {
        var map= mutableMapOf<String,String>()
        mPresenter?.promotion_num(map)
    }

    override fun initView() {
        // Paired with unRegisterListener in onDestroy.
        ListenerManager.getInstance().registerListtener(this)
        initList()
        // An empty from asks for the first page, so the presenter gets {from="",
        // queryDirect="next", size="10"}.
        initData("")
        //获取我的推广主数量
        getPromoteNum()
    }

    private var adapter: PromoteListAdapter? = null

    fun initData(id: String) {
        var map = mutableMapOf<String, String>()
        map["from"] = id
        map["queryDirect"] = "next"
        map["size"] = "10"
        mPresenter?.my_promotion(map)
    }

    private fun initList() {
        val manager = LinearLayoutManager(activity!!)
        manager.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        adapter = PromoteListAdapter(arrayListOf())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_has_invite, container, false)
        // Registered at position 0, the same index whose tab receives the count badge.
        mViewPager.setObjectForPosition(view, 0)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initList relies on requireView, so setup has to wait until the view exists, as it does
        // here.
        initView()

    }
    override fun onDestroy() {
        super.onDestroy()
        ListenerManager.getInstance().unRegisterListener(this)
    }

}
