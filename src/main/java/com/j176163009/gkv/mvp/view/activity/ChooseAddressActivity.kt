/*
 * Lists the pick-up sites of one store and returns the tapped site to whoever listens on RxBus,
 * then closes. initView sends the request with the "storeId" extra before setRecyclerView creates
 * the adapter. set_pick_site_list dereferences the adapter with !!, so the presenter's reply has
 * to arrive after initView has returned. Each reply replaces the whole list.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.ChoosePointContact
import com.j176163009.gkv.mvp.model.RxBus
import com.j176163009.gkv.mvp.model.entity.PointData
import com.j176163009.gkv.mvp.presenter.ChoosePointPresenter
import com.j176163009.gkv.mvp.view.adapter.ChoosePointAdapter

import kotlinx.android.synthetic.main.activity_choose_address.*

class ChooseAddressActivity : BaseActivity<ChoosePointPresenter>(), ChoosePointContact.View {
    // Each reply replaces the rows and installs a new click listener. That listener indexes into
    // this call's list, so a position always maps to the row shown.
    override fun set_pick_site_list(data: List<PointData>) {

        adapter!!.replaceData(data)
        adapter!!.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            var data = data[position]
            // A failure while posting is only printed; finish still runs, so the screen closes
            // even when nothing was delivered.
            try {
                if (data != null) {
                    RxBus.get()!!.post(data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            finish()
        }

    }

    override fun initPresenter(): ChoosePointPresenter {
        return ChoosePointPresenter(this)
    }

    override fun initView() {
        changeActionBarColor()
        initList()
        setRecyclerView()
    }

    private fun setRecyclerView() {
        val verticalLayoutManager = LinearLayoutManager(this)
        verticalLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView!!.layoutManager = verticalLayoutManager
        adapter = ChoosePointAdapter(mutableListOf())
        recyclerView.adapter = adapter
    }

    // Null until setRecyclerView runs. Every later use asserts non-null.
    private var adapter: ChoosePointAdapter? = null

    private fun initList() {
        var params = mutableMapOf<String, String>()
        // Sent as the only request parameter.
        params["storeId"] = intent.getStringExtra("storeId")
        mPresenter?.get_pick_site_list(params)
    }


    private fun changeActionBarColor() {
        toolbar.setNavigationOnClickListener { finish() }
        this.setStatusBarColor(resources.getColor(R.color.white), 0, this, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_choose_address
    }
}
