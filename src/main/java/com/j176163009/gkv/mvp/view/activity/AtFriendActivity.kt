/*
 * Lets the user pick a friend to mention or to chat with. On creation it sets up the main list and
 * a header list of recent friends, then asks the presenter for friends. set_aite_friend_list puts
 * recent friends in the header and sorts the rest by head character into the main list. The search
 * box filters the main list and hides the header while a query is typed, and the side bar scrolls
 * to the first row for a chosen letter. A tap in either list returns the friend's name and id with
 * result code 2, posts a RichModel on EventBus and closes.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.AtFriendContact
import com.j176163009.gkv.mvp.model.entity.AtFriends
import com.j176163009.gkv.mvp.model.entity.HeaderFriendsData
import com.j176163009.gkv.mvp.presenter.AtFriendPresenter
import com.j176163009.gkv.mvp.view.adapter.AtriendAdapter
import com.j176163009.gkv.mvp.view.adapter.SearchFriendHeaderAdapter
import com.j176163009.gkv.mvp.view.widget.fakesearchview.FakeSearchView
import com.j176163009.gkv.mvp.view.widget.sidebar.SideBar
import com.j176163009.gkv.mvp.view.widget.sidebar.Utils
import com.norsalin.richtextor.model.RichModel

import java.util.Date

import kotlinx.android.synthetic.main.activity_search_friend.*
import org.greenrobot.eventbus.EventBus

class AtFriendActivity : BaseActivity<AtFriendPresenter>(), AtFriendContact.View, SideBar.OnChooseLetterChangedListener, FakeSearchView.OnSearchListener {

    /**
     * Layout manager of the main list, kept so onChooseLetter can scroll it to a row.
     */
    private var dateManager: LinearLayoutManager? = null
    /**
     * Replaced by a new instance once data arrives, so search and letter lookups always use the
     * field's current value.
     */
    private var adapter:AtriendAdapter? = null
    private var adapterHeader:SearchFriendHeaderAdapter? = null
    /**
     * Non-recent friends in sorted order; main-list click positions index this list.
     */
    private var friendDatas:MutableList<AtFriends>? = mutableListOf()
    /**
     * Recent friends shown in the header list; header click positions index this list.
     */
    private var headerDatas:MutableList<HeaderFriendsData>? = mutableListOf()

    /**
     * Left empty, so the list keeps its scroll position when no letter is chosen.
     */
    override fun onNoChooseLetter() {

    }

    /**
     * An empty query shows the recent-friends header again, and any text hides it so only filtered
     * rows are visible; onSearchHint does the same.
     */
    override fun onSearch(fakeSearchView: FakeSearchView, constraint: CharSequence?) {
        if(TextUtils.isEmpty(constraint)){
            header.visibility = View.VISIBLE
        }else{
            header.visibility = View.GONE
        }
        adapter!!.filter.filter(constraint)
    }

    override fun onSearchHint(fakeSearchView: FakeSearchView, constraint: CharSequence?) {
        if(TextUtils.isEmpty(constraint)){
            header.visibility = View.VISIBLE
        }else{
            header.visibility = View.GONE
        }
        adapter!!.filter.filter(constraint)
    }

    /**
     * Splits the server list by isRecent, so each entry lands in exactly one of the two lists
     * before the adapters are refreshed from them.
     */
    override fun set_aite_friend_list(data: List<AtFriends>) {
        for (item in data){
            if(!item.isRecent){
                friendDatas!!.add(item)
            }
        }

        //按名字排序
        if (friendDatas != null) {
            // Orders by the head character of userName; sortWith is stable, so friends sharing a
            // head character keep the server's order.
            friendDatas!!.sortWith(Comparator { o1: AtFriends, o2: AtFriends ->
                val s1 = Utils.getHeadChar(o1.userName)
                val s2 = Utils.getHeadChar(o2.userName)
                s1.compareTo(s2)
            })
        }
        
        for (item in data){
            if(item.isRecent){
                headerDatas!!.add(HeaderFriendsData(item.followedUid, item.userName, item.headUrl))
            }
        }
        // adapterHeader is created by setHeader, which initView calls after initData sends the
        // request, so this relies on the response arriving after initView returns.
        adapterHeader!!.replaceData(headerDatas!!)
        // A fresh adapter over friendDatas replaces the empty one from setRecyclerView, so
        // filtering and getFirstPositionByChar work on the loaded data.
        adapter= AtriendAdapter(friendDatas!!)
        recyclerView.adapter = adapter
        // The activity's own launch intent is reused as the result, so its original extras go back
        // along with userName and userId.
        val intent = intent
        // Position indexes friendDatas directly: the adapter's filter clears and refills that same
        // list, so it always holds the rows shown.
        adapter!!.setOnItemClickListener { adapter, _, position ->
            intent.putExtra("userName", friendDatas!![position].userName)
            intent.putExtra("userId", friendDatas!![position].followedUid)
            setResult(2,intent)
            // The main list posts a plain event, seen only by subscribers registered now, while
            // the header list posts a sticky one that EventBus keeps for later subscribers too.
            EventBus.getDefault().post(RichModel("@", friendDatas!![position].userName,"#FF3BA0",friendDatas!![position].followedUid))
            finish()
        }
        adapterHeader!!.setOnItemClickListener { adapter, view, position ->
            intent.putExtra("userName", headerDatas!![position].userName)
            intent.putExtra("userId", headerDatas!![position].followedUid)
            setResult(2,intent)
            EventBus.getDefault().postSticky(RichModel("@", headerDatas!![position].userName, "#FF3BA0", headerDatas!![position].followedUid))
            finish()
        }
    }

    /**
     * Only the first character of the chosen letter is used. A result of -1 means no row starts
     * with it and the list stays put; otherwise that row is scrolled to the very top with offset
     * 0.
     */
    override fun onChooseLetter(s: String?) {
        if (s != null) {
            val position = adapter?.getFirstPositionByChar(s.toCharArray()[0])
            if (position == -1) {
                return
            }
            dateManager?.scrollToPositionWithOffset(position!!, 0)
        }
    }

    override fun initPresenter(): AtFriendPresenter {
        return AtFriendPresenter(this)
    }

    /**
     * The main list and its adapter are set up before data is requested, and the search box and
     * header list come last.
     */
    override fun initView() {
        changeActionBarColor()
        setRecyclerView()
        setListener()
        initData()
        setHeader()
    }

    private fun initData() {
        val map = mutableMapOf<String, String>()
        // ts carries the current time in milliseconds as a string.
        map["ts"] = Date().time.toString()
        mPresenter?.get_aite_friend_list(map)
    }

    private fun setHeader(){
        fakeSearchView.setLeftDrawable(resources.getDrawable(R.drawable.blue_search))
        fakeSearchView.setHintText("搜索用户名")
        fakeSearchView.setBackColor(resources.getDrawable(R.drawable.shape_light_purple2_radius))
        fakeSearchView.setHintTextColor(resources.getColor(R.color.enter_title_bg))
        fakeSearchView.setOnSearchListener(this)
        setHeaderRecyclerView()
    }

    private fun setListener(){
        hintSideBar.setOnChooseLetterChangedListener(this)
    }

    private fun setRecyclerView(){
        dateManager = LinearLayoutManager(this)
        dateManager!!.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = dateManager
        adapter= AtriendAdapter(mutableListOf())
        recyclerView.adapter = adapter
        // A missing type extra becomes an empty string, so when always gets a non-null value.
        setToolBarTitle(intent.getStringExtra("type")?:"")
    }

    private fun setToolBarTitle(type:String){
        // Type "at" titles the screen for mentions and "chat" for starting a chat; any other value
        // keeps the layout's title.
        when (type) {
            "at" -> {
                toolbar_title.text = "@好友"
            }
            "chat" -> {
                toolbar_title.text = "开始聊天"
            }
            else -> {

            }
        }
    }

    private fun getHeaderView():View{
        return header
    }

    private fun setHeaderRecyclerView(){
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        // The recent list lives inside the header view and is looked up through it.
        header.findViewById<RecyclerView>(R.id.recentRecyclerView).layoutManager = manager
        adapterHeader= SearchFriendHeaderAdapter(mutableListOf())
        header.findViewById<RecyclerView>(R.id.recentRecyclerView).adapter = adapterHeader
    }

    private fun changeActionBarColor() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
        setStatusBarColor(resources.getColor(R.color.enter_title_bg), 0, this, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun getLayoutId(): Int = R.layout.activity_search_friend
}
