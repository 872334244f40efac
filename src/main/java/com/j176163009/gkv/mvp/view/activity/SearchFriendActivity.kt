/*
 * Lets the user pick a friend to start a single chat with, from a full friend list sorted by name
 * initial plus a header list of recent chats. initView sets up the main list with an empty
 * adapter, wires the letter side bar, asks the presenter for both lists, and then builds the
 * search view and the header list. The presenter's results arrive through set_chat_Friend and
 * set_recent_chat_Friend. Tapping a row opens ChatSingleActivity with the friend's user name and
 * uid. Typing in the search view filters the main list and hides the header while the query is not
 * empty.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.SearchFriendContact
import com.j176163009.gkv.mvp.model.entity.ChatFriendDatas
import com.j176163009.gkv.mvp.presenter.SearchFriendPresenter
import com.j176163009.gkv.mvp.view.adapter.ChatFriendHeaderAdapter
import com.j176163009.gkv.mvp.view.adapter.ChooseFriendAdapter
import com.j176163009.gkv.mvp.view.widget.fakesearchview.FakeSearchView
import com.j176163009.gkv.mvp.view.widget.sidebar.SideBar
import com.j176163009.gkv.mvp.view.widget.sidebar.Utils

import kotlinx.android.synthetic.main.activity_search_friend.*
import org.jetbrains.anko.startActivity

class SearchFriendActivity : BaseActivity<SearchFriendPresenter>() , SearchFriendContact.View,
        SideBar.OnChooseLetterChangedListener
        ,FakeSearchView.OnSearchListener{


    // Kept so that onChooseLetter can scroll the main list to the first entry for a letter.
    private var dateManager: LinearLayoutManager? = null
    private var adapter: ChooseFriendAdapter? = null
    private var adapterHeader: ChatFriendHeaderAdapter? = null

    override fun set_chat_Friend(list: List<ChatFriendDatas>) {
        val data = list.toMutableList()

        // Sorts by the head character that Utils.getHeadChar returns for each userName, so friends
        // with the same head character sit together for the side-bar lookup.
        data.sortWith(Comparator { o1, o2 -> compareValues(Utils.getHeadChar(o1.userName), Utils.getHeadChar(o2.userName)) })
        // Replaces the empty placeholder adapter from setRecyclerView; the click listener below
        // reads rows from this sorted list.
        adapter = ChooseFriendAdapter(data)
        recyclerView.adapter = adapter

        adapter!!.setOnItemClickListener { adapter, view, position ->
            startActivity<ChatSingleActivity>("title" to data[position].userName,
                    "jumpVal" to data[position].friendsUid.toString())}

    }

    override fun set_recent_chat_Friend(data: List<ChatFriendDatas>) {
        // adapterHeader is created only in setHeader, which initView runs after it sends the
        // recent-friends request.
        adapterHeader!!.setOnItemClickListener { adapter, view, position ->
            startActivity<ChatSingleActivity>("title" to data[position].userName,
                    "jumpVal" to data[position].friendsUid.toString())
        }
        // Appends rather than replaces, so each call adds rows to the header list.
        adapterHeader!!.addData(data)
    }

    override fun onSearch(fakeSearchView: FakeSearchView?, constraint: CharSequence?) {
        // An empty or null query shows the recent-chat header again; any text hides it.
        if (TextUtils.isEmpty(constraint)) {
            header.visibility = View.VISIBLE
        } else {
            header.visibility = View.GONE
        }
        adapter!!.filter.filter(constraint)
    }

    override fun onSearchHint(fakeSearchView: FakeSearchView?, constraint: CharSequence?) {
        if (TextUtils.isEmpty(constraint)) {
            header.visibility = View.VISIBLE
        } else {
            header.visibility = View.GONE
        }
        // Does the same as onSearch, for hint-driven queries.
        adapter!!.filter.filter(constraint)
    }

    override fun onChooseLetter(s: String?) {
        s?.let {
            // Uses the first character of the chosen letter string; for example, "B" scrolls so
            // the first entry under B sits at the top with zero offset.
            val position = adapter?.getFirstPositionByChar(it.toCharArray()[0])
            // A result of -1 means no entry starts with that letter, so the list stays where it
            // is.
            if (position == -1) {
                return
            }
            dateManager?.scrollToPositionWithOffset(position!!, 0)
        }
    }

    override fun onNoChooseLetter() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_friend
    }

    override fun initPresenter(): SearchFriendPresenter = SearchFriendPresenter(this)
    override fun initView() {
        changeActionBarColor()
        setRecyclerView()
        setListener()
        initData()
        initHeaderData()
        setHeader()

    }

    private fun initData(){
        var params=LinkedHashMap<String,String>()
        mPresenter?.get_friends_list(params)
    }

    private fun initHeaderData() {

        val params=LinkedHashMap<String,String>()
        mPresenter?.get_recent_friends_list(params)
    }

    private fun setHeader() {
        fakeSearchView.setLeftDrawable(resources.getDrawable(R.drawable.blue_search))
        fakeSearchView.setHintText("搜索用户名")
        fakeSearchView.setBackColor(resources.getDrawable(R.drawable.shape_light_purple2_radius))
        fakeSearchView.setHintTextColor(resources.getColor(R.color.enter_title_bg))
        fakeSearchView.setOnSearchListener(this)
        setHeaderRecyclerView()
    }

    private fun setListener() {
        hintSideBar.setOnChooseLetterChangedListener(this)
    }

    private  fun setRecyclerView() {
        dateManager = LinearLayoutManager(this)
        dateManager!!.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = dateManager
        // An empty adapter means searches and letter taps have a non-null adapter before the
        // friend list arrives.
        adapter = ChooseFriendAdapter(ArrayList<ChatFriendDatas>())
        recyclerView.adapter = adapter
        setToolBarTitle()
    }

    private fun setToolBarTitle() {
        toolbar_title.text = "开始聊天"
    }

    private fun getHeaderView(): View {
        return header
    }

    private fun setHeaderRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // The recent-chat RecyclerView is inside the header view, so it is looked up through
        // header.
        header.findViewById<RecyclerView>(R.id.recentRecyclerView)!!.layoutManager = linearLayoutManager
        adapterHeader = ChatFriendHeaderAdapter(java.util.ArrayList<ChatFriendDatas>())
        header.findViewById<RecyclerView>(R.id.recentRecyclerView).adapter = adapterHeader
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun changeActionBarColor() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
        setStatusBarColor(resources.getColor(R.color.enter_title_bg), 0, this, false)

    }


}
