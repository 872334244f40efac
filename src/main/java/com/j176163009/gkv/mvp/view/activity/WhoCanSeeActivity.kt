/*
 * Shows three visibility options as a single-choice list, preselects the one whose title matches
 * the "who_can_see_title" extra, and returns the tapped option's title to the caller. onCreate
 * calls initView, which sets up the toolbar back button and status bar, builds the list and
 * registers this activity as the adapter's click listener. onItemClick then updates the selection
 * and closes the screen.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.EmptyPageContact
import com.j176163009.gkv.mvp.model.entity.WhoCanSeeData
import com.j176163009.gkv.mvp.presenter.EmptyPagePresenter
import com.j176163009.gkv.mvp.view.adapter.WhoCanSeeAdapter

class WhoCanSeeActivity : BaseActivity<EmptyPagePresenter>(), EmptyPageContact.View, WhoCanSeeAdapter.OnItemClickListener {

    override fun initPresenter(): EmptyPagePresenter {
        return EmptyPagePresenter(this)
    }

    private val data: MutableList<WhoCanSeeData> = ArrayList()
    private lateinit var adapter: WhoCanSeeAdapter
    private var isSelect: Boolean = false

    override fun initView() {
        changeActionBarColor()
        initRecyclerView()
        getData()
        setClick()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_who_can_see
    }

    private fun getData() {

    }

    private fun setClick() {

    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        // A missing extra falls back to the first option's title, so one option starts selected.
        // An extra that matches no title leaves every option unselected.
        val whoCanSee = intent.getStringExtra("who_can_see_title") ?: "公开"
        data.add(WhoCanSeeData("公开", "所有人可见", whoCanSee == "公开"))
        data.add(WhoCanSeeData("好友", "互相关注好友可见", whoCanSee == "好友"))
        data.add(WhoCanSeeData("私密", "尽自己可见", whoCanSee == "私密"))
        adapter = WhoCanSeeAdapter(data)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnItemListener(this)
    }

    private fun changeActionBarColor() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        setStatusBarColor(resources.getColor(R.color.blue_bg), 0, this, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onItemClick(position: Int) {
        isSelect = true
        // Clearing every flag before marking the tapped row keeps one selection. For example,
        // moving from row 0 to row 2 leaves only row 2 true.
        for (i in 0 until adapter.data.size){
            adapter.data[i].isSelect = false
        }
        (adapter.getItem(position) as WhoCanSeeData).isSelect = true
        adapter.notifyDataSetChanged()
        // The result is this activity's own launch intent with "whoCanSeeTitle" added. Code 0 is
        // Activity.RESULT_CANCELED's value, so the caller has to read the extra rather than test
        // for RESULT_OK.
        setResult(0, intent.putExtra("whoCanSeeTitle", (adapter.getItem(position) as WhoCanSeeData).title))
        finish()
    }
}
