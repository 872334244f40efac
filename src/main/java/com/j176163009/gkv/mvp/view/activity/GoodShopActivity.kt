/*
 * Shows the list of recommended stores. The list is fetched through the presenter with an empty
 * parameter map, once on create and again on every pull-to-refresh. The presenter callback
 * set_store_recommended stops the refresh animation and replaces the adapter's whole contents.
 * onResume and onPause report page start and end to the analytics agent under the same page name.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.GoodsShopContact
import com.j176163009.gkv.mvp.model.entity.GoodsStores
import com.j176163009.gkv.mvp.presenter.GoodsShopPresenter
import com.j176163009.gkv.mvp.view.adapter.GoodShopAdapter
import com.j176163009.gkv.mvp.view.widget.ImmersedStatusbarUtils
import com.j176163009.gkv.mvp.view.widget.StatusBarUtils
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_good_shop.*

class GoodShopActivity: BaseActivity<GoodsShopPresenter>(), GoodsShopContact.View {

    private var goodShopAdapter: GoodShopAdapter? = null

    override fun getLayoutId(): Int = R.layout.activity_good_shop

    override fun initPresenter(): GoodsShopPresenter = GoodsShopPresenter(this)

    override fun initView() {
        changeActionBarColor()
        // The adapter must exist before initList runs, because the callback dereferences
        // goodShopAdapter with `!!`.
        setSecondaryData(recyclerView)
        initList()
        setRefresh()
    }

    private fun setRefresh() {
        refreshLayout.setOnRefreshListener {
            initList()
        }
    }

    private fun initList() {
        // No filters are sent; the request carries an empty map.
        val param = LinkedHashMap<String, String>()
        mPresenter?.store_recommended(param)
    }


    private fun changeActionBarColor() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
        // Makes the window full screen; view_status_bar is then set up by StatusBarUtils for the
        // status-bar area.
        ImmersedStatusbarUtils.fullScreen(this)
        StatusBarUtils.setStatusViewAttr(view_status_bar, this)
    }

    private fun setSecondaryData(recyclerView: RecyclerView) {
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this)
        goodShopAdapter = GoodShopAdapter(ArrayList<GoodsStores>())
        recyclerView.adapter = goodShopAdapter
    }


    override fun set_store_recommended(data: MutableList<GoodsStores>) {
        refreshLayout.finishRefresh()
        // replaceData swaps the entire list, so a refresh never appends duplicates.
        goodShopAdapter!!.replaceData(data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        // The same page name is used in onPageStart and onPageEnd so the two calls pair up.
        MobclickAgent.onPageStart("好店推荐")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        MobclickAgent.onPageEnd("好店推荐")
    }
}
