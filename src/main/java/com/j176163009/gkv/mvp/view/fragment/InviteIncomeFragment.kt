/*
 * Shows invite income inside a host pager: the token total, its value in yuan and a list of
 * earnings records. initView asks for the token price first. setTokenPrice stores that price and
 * only then asks for an income page, so setInviteIncomeData can price the total. The host activity
 * owns the loading state and the no-data view, and each reply drives them through its
 * refreshLayout and helper methods.
 */
package com.j176163009.gkv.mvp.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseFragment
import com.j176163009.gkv.extensions.saveValue
import com.j176163009.gkv.mvp.contact.MyPromoteContact
import com.j176163009.gkv.mvp.model.entity.InviteIncomeListData
import com.j176163009.gkv.mvp.model.entity.MyPromoteListData
import com.j176163009.gkv.mvp.presenter.MypromotePresenter
import com.j176163009.gkv.mvp.view.activity.MyPromoteActivity
import com.j176163009.gkv.mvp.view.adapter.InviteIncomeAdapter
import com.j176163009.gkv.mvp.view.widget.Arith
import com.j176163009.gkv.mvp.view.widget.ViewPagerForScrollView
import kotlinx.android.synthetic.main.fragment_invite_income.*
import kotlinx.android.synthetic.main.activity_my_promote.*
import java.math.BigDecimal

class InviteIncomeFragment(mViewPager: ViewPagerForScrollView? = null) : BaseFragment<MypromotePresenter>(), MyPromoteContact.View {
    // A page the system restores takes its host's pager.
    val mViewPager: ViewPagerForScrollView by lazy { mViewPager ?: (activity as MyPromoteActivity).mViewPager }
    private var dxtPrice = 0.0
    private var pageNum = 1
    private var adapter: InviteIncomeAdapter? = null
    /**
     * The contract also carries replies for promotion count and list. This page shows neither, so
     * both are left empty.
     */
    override fun set_promotion_num(data: String) {  //得到我的推广人数
    }

    override fun setPromoteListData(data: List<MyPromoteListData>) {
    }

    override fun set_promote_income_failed() {
        // A reply can arrive after the host's views are gone or the fragment is detached. Then
        // there is no refreshLayout and the call returns early.
        if((activity as? MyPromoteActivity)?.refreshLayout==null) return
        (activity as MyPromoteActivity).refreshLayout.finishLoadMore(false)  //去掉底部刷新圈
    }
    override fun setInviteIncomeData(data: InviteIncomeListData) {        //设置dxt数量，和邀请奖励列表
        // A reply that comes after the view is gone has nothing to fill.
        if (view == null) return
        // A null total counts as "0". The product is rounded half up to two decimals, and
        // toPlainString keeps exponent form out: 10.0 becomes 1E+1 after stripTrailingZeros, then
        // 10.00, so the text reads ≈￥10.00.
        val multiply = Arith.mul((if (data.cumulativeToken == null) "0" else data.cumulativeToken!!).toDouble(), dxtPrice)
        val bigDecimal = BigDecimal(multiply)
        price.text = "≈￥" + bigDecimal.stripTrailingZeros().setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
        dxtNum.text = data.cumulativeToken
        if (data.earningsRecordList != null) {
            //底部刷新
            if((activity as? MyPromoteActivity)?.refreshLayout==null) return
            // An empty record list shows the host's no-data view and stops further load more. A
            // non-empty one hides it, finishes loading and appends the records after those already
            // shown.
            if (data.earningsRecordList.isEmpty()) {
                (activity as MyPromoteActivity).inviteIncomeNoData(true)
                (activity as MyPromoteActivity).refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                (activity as MyPromoteActivity).inviteIncomeNoData(false)
                (activity as MyPromoteActivity).refreshLayout.finishLoadMore()
                (activity as MyPromoteActivity).setRefresh2("")

                adapter?.addData(data.earningsRecordList)
            }
        }
    }

    override fun setTokenPrice(data: String) {
        // The raw price string is saved under "dxtPrice" only while an activity is attached.
        // Without one, the method stops there and no income list is requested.
        dxtPrice = data.toDoubleOrNull() ?: 0.0
        (activity ?: return).saveValue("dxtPrice", data)
        // The income list is requested only once the price reply has come; a price that is not a
        // number counts as 0.0 in setInviteIncomeData.
        initData(pageNum.toString())
    }

    override fun initPresenter(): MypromotePresenter {
        return MypromotePresenter(this)
    }

    override fun initView() {
        initDxtPrice()
        initList()
    }

    private fun initDxtPrice() {     //获取dxt价格
        val map = LinkedHashMap<String, String>()
        mPresenter?.get_token_price(map)
    }

    fun initData(pageNum: String) {        //获取分销收益
        val map = LinkedHashMap<String, String>()
        map["pageSize"] = "10"
        // The page number is sent as given. This fragment passes its own pageNum, which stays 1
        // here, and since initData is public, other callers can ask for later pages.
        map["pageNum"] = pageNum
        mPresenter?.promote_income(map)
    }

    private fun initList() {
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView!!.layoutManager = linearLayoutManager
        adapter = InviteIncomeAdapter(mutableListOf())
        recyclerView.adapter = adapter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val inflate = inflater.inflate(R.layout.fragment_invite_income, container, false)

        mViewPager.setObjectForPosition(inflate, 1)  //告诉ViewPagerForScrollView 当前的view是谁

        return inflate
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }
}
