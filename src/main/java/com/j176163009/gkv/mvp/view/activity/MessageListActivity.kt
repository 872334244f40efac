/*
 * Loads two things on start and on each pull-to-refresh: the unread counts for the four badges and
 * the notice list. It registers with ListenerManager in initView and unregisters in onDestroy, so
 * it hears broadcasts only while it exists. A tapped row with a non-empty jumpVal is a chat;
 * otherwise its category picks the screen to open.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.MessageListContact
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.NoReadDatas
import com.j176163009.gkv.mvp.model.entity.NoticeData
import com.j176163009.gkv.mvp.presenter.ListenerManager
import com.j176163009.gkv.mvp.presenter.MessageListPresenter
import com.j176163009.gkv.mvp.view.adapter.MessageListAdapter
import com.j176163009.gkv.mvp.view.adapter.setNum
import com.j176163009.gkv.mvp.view.widget.dialog.CustomDelDialog

import kotlinx.android.synthetic.main.activity_message_list.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.jetbrains.anko.startActivity

/**
 * The message centre: unread counts of fans, likes, @-mentions and comments, and the last notice
 * of each message kind and chat. A kind opens its own list, a chat its conversation; a chat is
 * deleted with a long press. Lists that mark their messages read send "readAllSuccess", which
 * reloads both.
 */
class MessageListActivity : BaseActivity<MessageListPresenter>(), MessageListContact.View, IListener {

    /**
     * Created in initList before any request goes out, so the reply callbacks can use it with !!.
     */
    private var adapter: MessageListAdapter? = null

    override fun set_notify_list(data: MutableList<NoticeData>) {
        // Ends the refresh spinner whether the load came from a pull or from initData.
        refreshLayout.finishRefresh()
        adapter!!.setNewData(data)
    }

    override fun set_no_read_num(data: MutableList<NoReadDatas>) {
        // Categories other than the four are ignored. A category missing from the reply leaves its
        // badge as it was.
        for (item in data) {
            when (item.category) {
                "FOCUS" -> fansNum.setNum(item.noReadNum)
                "LIKE" -> likeNum.setNum(item.noReadNum)
                "AITE" -> atMeNum.setNum(item.noReadNum)
                "COMMENTS" -> commentNum.setNum(item.noReadNum)
            }
        }
    }

    override fun initView() {
        // Registered before the first load, so a "readAllSuccess" sent from a list opened here
        // reaches this screen.
        ListenerManager.getInstance().registerListtener(this)
        toolbar.setNavigationOnClickListener { finish() }
        setStatusBarColor(resources.getColor(R.color.blue_bg), 0, this, false)
        fans.setOnClickListener { startActivity<FansActivity>() }
        like.setOnClickListener { startActivity<LikeMeActivity>() }
        atMe.setOnClickListener { startActivity<AtMeActivity>() }
        comment.setOnClickListener { startActivity<PersonalCenterActivity>() }
        startChat.setOnClickListener { startActivity<SearchFriendActivity>() }
        initList()
        // Refresh only: the notice request carries no page number, so there is nothing to page.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener { initData() }
        initData()
    }

    private fun initList() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = MessageListAdapter(mutableListOf())
        recyclerView.adapter = adapter
        adapter!!.setOnItemClickListener { _, _, position ->
            val item = adapter!!.getItem(position)
            // Order matters: a non-empty jumpVal wins over the category, so a chat never opens a
            // category screen.
            when {
                !item.jumpVal.isNullOrEmpty() -> startActivity<ChatSingleActivity>("title" to item.title, "jumpVal" to item.jumpVal)
                item.category == "DXT_CHANGE" -> startActivity<DXTChangeNoticeActivity>()
                item.category == "REFUND" -> startActivity<RefundNoticeActivity>()
                else -> startActivity<LimitTimeMessageActivity>("title" to item.title, "category" to item.category, "icon" to item.icon)
            }
        }
        // Returns true, consuming the press, only for chats; for other rows it returns false and
        // the press is not handled.
        adapter!!.setOnItemLongClickListener { _, _, position ->
            val item = adapter!!.getItem(position)
            if (!item.jumpVal.isNullOrEmpty()) {
                delChat(item, position)
            }
            !item.jumpVal.isNullOrEmpty()
        }
    }

    /**
     * Asks first; the chat leaves the list as the request is sent.
     */
    private fun delChat(item: NoticeData, position: Int) {
        val builder = CustomDelDialog.Builder(this).setContent("确定删除与${item.title}的聊天吗？", "删除")
        builder.addViewOnclick(R.id.no) { builder.dismiss() }
        builder.addViewOnclick(R.id.yes) {
            builder.dismiss()
            val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(),
                    Gson().toJson(mapOf("chatId" to item.category)))
            mPresenter?.del_chat(body)
            adapter!!.remove(position)
        }
        builder.build().show()
    }

    private fun initData() {
        // Both requests go out together with no parameters. Their replies may arrive in either
        // order, since each fills only its own views.
        mPresenter?.get_no_read_num(mapOf())
        mPresenter?.get_notify_list(mapOf(), refreshLayout)
    }

    override fun notifyAllActivity(str: String?) {
        // Every other broadcast string is ignored.
        if (str == "readAllSuccess") {
            initData()
        }
    }

    override fun initPresenter() = MessageListPresenter(this)

    override fun getLayoutId() = R.layout.activity_message_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering drops the manager's reference, so the finished activity is not kept or
        // told of later broadcasts.
        ListenerManager.getInstance().unRegisterListener(this)
    }
}
