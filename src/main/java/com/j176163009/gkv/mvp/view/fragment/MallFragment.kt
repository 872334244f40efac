/*
 * The shop tab: a search bar, a message button with an unread count, and a pager of goods pages.
 * initView creates the two fixed pages first, then asks the presenter for the search hint and for
 * the first-level categories. setRewardLists appends one page per category after the fixed pages.
 * The unread count is fetched on resume, and again whenever the shared listener reports a login,
 * logout or read-all event. A receiver for the "classify" action switches the pager to a
 * category's page. Both the listener and the receiver are registered during setup and removed in
 * onDestroy.
 */
package com.j176163009.gkv.mvp.view.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseFragment
import com.j176163009.gkv.extensions.getBoolen
import com.j176163009.gkv.mvp.contact.MallFragmentContact
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.GoodsFirstData
import com.j176163009.gkv.mvp.model.entity.SearchClassfy
import com.j176163009.gkv.mvp.presenter.ListenerManager
import com.j176163009.gkv.mvp.presenter.MallFragmentPresenter
import com.j176163009.gkv.mvp.view.activity.MessageListActivity
import com.j176163009.gkv.mvp.view.activity.SearchActivity
import com.j176163009.gkv.mvp.view.adapter.MyViewPagerAdapter
import com.j176163009.gkv.mvp.view.widget.BadgeCountUtils
import com.j176163009.gkv.mvp.view.widget.LoginUtil
import com.j176163009.gkv.mvp.view.widget.StatusBarUtils

import kotlinx.android.synthetic.main.fragment_mall.*

import org.jetbrains.anko.startActivity

/**
 * 商城：搜索栏、消息数，首页"精选"与各一级分类的商品页
 */
class MallFragment : BaseFragment<MallFragmentPresenter>(), MallFragmentContact.View, IListener {

    private var adapter: MyViewPagerAdapter? = null
    /**
     * Kept so the receiver can map a category id to its page, and also as the marker that the
     * category pages were already added.
     */
    private var categories: List<GoodsFirstData> = emptyList()
    private var receiver: BroadcastReceiver? = null

    override fun initPresenter(): MallFragmentPresenter = MallFragmentPresenter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_mall, container, false)
        StatusBarUtils.setStatusViewAttr(view.findViewById(R.id.view_status_bar), activity)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Pairs with unRegisterListener in onDestroy; the messages arrive in notifyAllActivity.
        ListenerManager.getInstance().registerListtener(this)
        initView()
    }

    override fun initView() {
        // The chosen page and the specials come first; the categories' pages follow once they arrive.
        adapter = MyViewPagerAdapter(childFragmentManager)
        adapter!!.addFragment(ChooseFragment(), "精选")
        adapter!!.addFragment(RecommendFragment(), "推荐")
        // Category pages are added later to this same adapter with notifyDataSetChanged, so the
        // tabs grow once the categories arrive.
        mViewPager.adapter = adapter
        // setupWithViewPager builds the tabs from getPageTitle, which is why each page is added
        // with its title.
        tabLayout.setupWithViewPager(mViewPager)
        message.setOnClickListener {
            // Logged-out users are sent to the login screen instead of the message list.
            if (!getBoolen("user_state")) {
                LoginUtil.turnToLogin(activity!!)
            } else {
                activity!!.startActivity<MessageListActivity>()
            }
        }
        search.setOnClickListener { activity!!.startActivity<SearchActivity>() }
        registerBoradCast()
        mPresenter?.get_search_config_list(mutableMapOf())
        mPresenter?.goods_category_list(mutableMapOf())
    }

    /**
     * 一级分类：每个分类一页
     */
    override fun setRewardLists(data: List<GoodsFirstData>) {
        // The network-error path replays the saved list; pages already made stay as they are.
        if (categories.isNotEmpty()) return
        // An empty list leaves categories empty, so a later call still adds the pages.
        categories = data
        // Category i goes to page i + 2, after the two fixed pages; a null title becomes an empty
        // tab label.
        data.forEachIndexed { i, first ->
            adapter!!.addFragment(ClassfyFragment(first.id, first, i), first.title ?: "")
        }
        adapter!!.notifyDataSetChanged()
    }

    /**
     * KEY_WORD_SEARCH is the word everybody searches, shown in the search bar
     */
    override fun set_search_config_list(data: List<SearchClassfy>) {
        // There is no break, so if several items have that type, the last one's text stays.
        for (item in data) {
            if (item.type == "KEY_WORD_SEARCH") {
                search.text = "大家都在搜索" + item.`val`
            }
        }
    }

    override fun setGoodsListError() {
    }

    /**
     * "0" hides the count, above 99 shows "99+"; the app icon gets the exact count.
     */
    override fun set_all_no_read_num(data: String) {
        // The synthetic view is null once the fragment's view is gone, so a late network answer is
        // dropped here.
        if (messageNum == null) return
        // Text that is not a whole number counts as 0, so "abc" hides the badge; "150" shows "99+"
        // and sets the icon badge to 150.
        val num = data.toIntOrNull() ?: 0
        BadgeCountUtils.setBadgeCount(activity, num)
        if (num == 0) {
            messageNum.visibility = View.GONE
        } else {
            messageNum.visibility = View.VISIBLE
            messageNum.text = if (num > 99) "99+" else data
        }
    }

    private fun getNoReadNum() {
        // Logged-out users skip the request and get the count cleared directly.
        if (getBoolen("user_state")) {
            mPresenter?.get_all_no_read_num(mutableMapOf())
        } else {
            set_all_no_read_num("0")
        }
    }

    override fun notifyAllActivity(str: String?) {
        // Page 1 is RecommendFragment. Login, logout and read-all all change the unread count, so
        // it is fetched again.
        when (str) {
            "toCommendFragment" -> mViewPager?.currentItem = 1
            "readAllSuccess", "loginSuccess", "loginOut" -> getNoReadNum()
        }
    }

    /**
     * 首页一级分类跳转：tJumpVal 是分类 id
     */
    inner class MsgReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Ids are compared as text. With tJumpVal "12" and the category of id 12 at index 3,
            // the pager moves to page 5. An unknown id, or a broadcast that comes before the
            // categories arrive, changes nothing.
            val index = categories.indexOfFirst { it.id.toString() == intent.getStringExtra("tJumpVal") }
            if (index >= 0) {
                mViewPager.currentItem = index + 2
            }
        }
    }

    private fun registerBoradCast() {
        receiver = MsgReceiver()
        val filter = IntentFilter("classify")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 a receiver must declare whether it is exported;
            // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
            activity!!.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            activity!!.registerReceiver(receiver, filter)
        }
    }

    override fun onResume() {
        super.onResume()
        // The count is refreshed each time the tab comes back, so reads done on other screens show
        // here.
        getNoReadNum()
    }

    override fun onDestroy() {
        super.onDestroy()
        ListenerManager.getInstance().unRegisterListener(this)
        if (receiver != null) {
            // The receiver is unregistered through the activity it was registered with; this step
            // is skipped when the activity is already null.
            activity?.unregisterReceiver(receiver)
        }
    }
}
