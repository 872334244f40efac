/*
 * Shows a paged list of fans with follow and unfollow buttons, and on opening sends a read-all
 * request for the FOCUS category. initView wires everything once: it registers with
 * ListenerManager, builds the RecyclerView and adapter, asks the presenter for the account header,
 * loads the first page, attaches pull-to-refresh and load-more, then sends the read-all request.
 * The presenter answers through the View callbacks, which update the shared adapter and pageNum.
 * The adapter must exist before any answer arrives, because setFans and the follow callbacks
 * dereference it with !!.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.extensions.getString
import com.j176163009.gkv.mvp.contact.FansContact
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.MyFansDatas
import com.j176163009.gkv.mvp.model.entity.UserInfo
import com.j176163009.gkv.mvp.presenter.FansPresenter
import com.j176163009.gkv.mvp.presenter.ListenerManager
import com.j176163009.gkv.mvp.view.adapter.FansListAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.jetbrains.anko.startActivity

class FansActivity : BaseActivity<FansPresenter>(), FansContact.View, IListener {

    /**
     * Created in initRecyclerView. Every presenter callback assumes it is non-null, so
     * initRecyclerView has to run before any request is sent.
     */
    private var adapter: FansListAdapter? = null

    /**
     * Next page to request, moved forward by each page that arrives. The first load asks for page
     * 1 and leaves 2; a load more then asks for 2 and leaves 3. Pull-to-refresh resets it to 1
     * first.
     */
    private var pageNum = 1

    override fun read_all_inside_success() {
        // Tells every listener registered with ListenerManager that the read-all request
        // succeeded.
        ListenerManager.getInstance().sendBroadCast("readAllSuccess")
    }

    override fun add_follow_success(position: Int) {
        // Uses the position of the row whose follow button was tapped; if the list was replaced in
        // between, this index refers to whatever row now sits there.
        adapter!!.data[position].isMutualFollow = true
        this.adapter?.notifyDataSetChanged()
    }

    override fun cancel_follow_success(position: Int) {
        // Mirror of add_follow_success: it clears the mutual-follow flag on the row at position
        // and redraws the whole list.
        adapter!!.data[position].isMutualFollow = false
        this.adapter?.notifyDataSetChanged()
    }

    override fun setFans(data: List<MyFansDatas>, type: String) {
        // Inflated on every call but attached only when the returned page is empty.
        val view = layoutInflater.inflate(R.layout.empty_view, null).apply {
            findViewById<ImageView>(R.id.img).setImageResource(R.drawable.icon_empty)
        }
        // If the layout has no refresh view, the page is dropped, and neither the adapter nor
        // pageNum changes.
        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) == null) return
        // Any type other than "loadMore", including the "" of the first load and "refresh", takes
        // the replace branch below.
        if (type == "loadMore") {
            // An empty next page ends paging: pageNum stays put and the footer switches to its
            // no-more-data state.
            if (data.isEmpty()) {
                adapter!!.emptyView = view
                findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    .finishLoadMoreWithNoMoreData()
            } else {
                pageNum += 1
                adapter!!.addData(data)
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        } else {
            if (data.isEmpty()) {
                adapter!!.emptyView = view
            }
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            // pageNum advances here even when the page is empty, so after a refresh it is always
            // 2.
            pageNum += 1
            adapter!!.replaceData(data)
        }
        // A fresh listener is set each time a page arrives. Its map is reused across taps, and
        // each tap overwrites followedUid before the map is serialized.
        adapter!!.setOnItemListener(object : FansListAdapter.OnItemClickListener {
            val map: MutableMap<String, String> = mutableMapOf()
            override fun onItemLongClick(position: Int) {
            }

            override fun onCancelFocusOn(sendUid: Int, adapterPosition: Int) {
                // The row index goes with the request so the success callback can flip that
                // row's mutual-follow flag once the server answers.
                map["followedUid"] = sendUid.toString()
                val mediaType: MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()
                //使用Gson转换对象
                val json = Gson().toJson(map)
                //把json字符串转换为RequestBody对象
                val body: RequestBody = RequestBody.create(mediaType, json)
                mPresenter?.cancel_follow(body, adapterPosition)
            }

            override fun onFocusOn(sendUid: Int, adapterPosition: Int) {
                map["followedUid"] = sendUid.toString()
                val mediaType: MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()
                //使用Gson转换对象
                val json = Gson().toJson(map)
                //把json字符串转换为RequestBody对象
                val body: RequestBody = RequestBody.create(mediaType, json)
                mPresenter?.add_follow(body, adapterPosition)
            }

            // Opens that user's home page, passing the uid as a string extra.
            override fun onItemClick(followedUid: Int) {
                startActivity<HomePageActivity>(
                    "uid" to followedUid.toString()
                )
            }
        })
    }

    override fun setAccount(data: UserInfo) {
        // The toolbar title shows the fan count from the account info, e.g. 粉丝(12).
        findViewById<TextView>(R.id.toolbar_title).text = "粉丝(${data.fansNum})"
    }

    override fun initPresenter(): FansPresenter = FansPresenter(this)

    /**
     * Broadcasts from ListenerManager are not acted on here.
     */
    override fun notifyAllActivity(flag: String) {
    }

    override fun initView() {
        // Paired with unRegisterListener in onDestroy.
        ListenerManager.getInstance().registerListtener(this)
        changeActionBarColor()
        // Must come before initData so the adapter exists when setFans runs.
        initRecyclerView()
        getUserInfo()
        // An empty type is handled like a refresh by setFans, replacing the list.
        initData("")
        setRefresh()
        readAll()
    }


    private fun readAll() {
        val map: MutableMap<String, String> = mutableMapOf()
        // Sent as the JSON body {"category":"FOCUS"}. Success comes back through
        // read_all_inside_letter's callback read_all_inside_success.
        map["category"] = "FOCUS"
        val mediaType: MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()
        //使用Gson转换对象
        val json = Gson().toJson(map)
        //把json字符串转换为RequestBody对象
        val body: RequestBody = RequestBody.create(mediaType, json)
        mPresenter?.read_all_inside_letter(body)
    }

    private fun initData(type: String) {
        val map: MutableMap<String, String> = mutableMapOf()
        // Query parameters are ten rows per page, the current pageNum and the stored userId as the
        // viewed user. type is passed through so setFans knows whether to append or replace.
        map["pageSize"] = "10"
        map["pageNum"] = pageNum.toString()
        map["viewedUid"] = getString("userId")
        mPresenter?.get_my_follow_list(map, type)
    }

    /**
     * 刷新
     */
    private fun setRefresh() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refresht: RefreshLayout) {
                initData("loadMore")
            }

            override fun onRefresh(refresh: RefreshLayout) {
                // Reset before the request so a refresh always fetches page 1; setFans then moves
                // pageNum to 2.
                pageNum = 1
                initData("refresh")
            }
        })
    }

    private fun getUserInfo() {
        val map: MutableMap<String, String> = mutableMapOf()
        // Sent with an empty parameter map; the result arrives in setAccount.
        mPresenter?.getAccount(map)
    }

    private fun initRecyclerView() {
        val mLayoutManager = LinearLayoutManager(this)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = mLayoutManager
        val list: MutableList<MyFansDatas> = mutableListOf()
        adapter = FansListAdapter(list, "message")
        findViewById<RecyclerView>(R.id.recyclerView).adapter = this.adapter
    }

    /**
     * 修改沉浸状态栏
     */
    private fun changeActionBarColor() {
        // Tapping the navigation icon closes the screen.
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        setStatusBarColor(resources.getColor(R.color.blue_bg), 0, this, false)
    }

    override fun getLayoutId() = R.layout.activity_fans

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        ListenerManager.getInstance().unRegisterListener(this)
    }

}
