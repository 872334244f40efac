/*
 * Runs a one-to-one chat screen: it opens or looks up a chat with the user whose id arrives in the
 * "jumpVal" extra, loads its messages page by page into a reversed list, and sends text or
 * compressed image messages through the presenter. Each presenter call gets a JSON body built from
 * a small map, and the presenter reports back through the *_success and set_* callbacks, which
 * update local flags or the adapter. Startup runs in order: listeners are registered, views and
 * the list are set up, then the chat is initiated, and the chat id it returns drives every later
 * request. IM message events reset paging to the first page and reload, and the bottom menu
 * toggles shield, do-not-disturb, blacklist and clear-history using flags the server refreshes on
 * every page load.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.event.MessageEvent
import cn.jpush.im.android.api.event.OfflineMessageEvent

import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseNoImActivity
import com.j176163009.gkv.extensions.getBoolen
import com.j176163009.gkv.extensions.getString
import com.j176163009.gkv.extensions.strIsNotEmpty
import com.j176163009.gkv.mvp.contact.ChatSingleContact
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.callback.ImageCompressCallBack
import com.j176163009.gkv.mvp.model.entity.ChatBean
import com.j176163009.gkv.mvp.model.entity.ChatData
import com.j176163009.gkv.mvp.model.entity.ChatMsg
import com.j176163009.gkv.mvp.presenter.ChatSinglePresenter
import com.j176163009.gkv.mvp.presenter.ListenerManager
import com.j176163009.gkv.mvp.view.adapter.ChatAdapter
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.ImageUtil
import com.j176163009.gkv.mvp.view.widget.JPushUtil
import com.j176163009.gkv.mvp.view.widget.SoftKeyBoardListener
import com.j176163009.gkv.mvp.view.widget.StatusBarUtils
import com.j176163009.gkv.mvp.view.widget.dialog.BottomChatDialog
import com.lzy.imagepicker.GlideImageLoader
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity

import java.io.File
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_chat_single.*

import me.leefeng.promptlibrary.PromptDialog

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.jetbrains.anko.startActivity

class ChatSingleActivity : BaseNoImActivity<ChatSinglePresenter>(), ChatSingleContact.View, BottomChatDialog.OnItemClickListener, View.OnLayoutChangeListener,
    IListener {

    /**
     * Created in initList; set_chat_msg and del_all_msg_success dereference it with !!, so they
     * must not run before initList.
     */
    var adapter: ChatAdapter? = null
    var dialog: PromptDialog? = null
    /**
     * Tracks soft keyboard visibility from SoftKeyBoardListener.
     */
    var keyBoardShow = false
    /**
     * Cleared when the keyboard opens; iv_option collapses the bottom area when this is true and
     * opens the image picker otherwise.
     */
    var showOption = false
    /**
     * Next page to request, starting at 1. set_chat_msg increments it after each non-empty page,
     * and message events reset it to 1.
     */
    private var pageNum = 1
    /**
     * True when the chat is shielded; chooses shield or unshield in onHideMsgClick and is passed
     * to the bottom dialog.
     */
    private var isShield = false
    private var isDisturb = false

    /**
     * Message codes for handler: HIDEN_BOTTOM collapses frame_layout to 0 dp and SHOW_BOTTOM
     * expands it to 270 dp.
     */
    val HIDEN_BOTTOM = 10091
    val SHOW_BOTTOM = 10092

    val REQUEST_CODE_ONE = 10086
    val VIDEO_SEND = 15
    val VIDEO_RECEIVE = 16

    val TYPE = "TYPE"
    val IMG = "IMG"
    val VIDEO = "VIDEO"

    override fun shield_chat_success() {
        isShield = true
    }

    override fun cancel_shield_chat_success() {
        isShield = false
    }

    /**
     * Lifting do-not-disturb means the chat may disturb again, so the flag is set to true;
     * disturb_chat_success below sets it to false.
     */
    override fun cancel_disturb_chat_success() {
        isDisturb = true
    }

    override fun disturb_chat_success() {
        isDisturb = false
    }

    override fun del_all_msg_success() {
        // Empties the visible list after the server deletes the history; pageNum is not reset
        // here.
        adapter!!.replaceData(mutableListOf())
    }

    override fun read_all_inside_success() {
        // Tells other registered listeners that this chat's messages were marked read.
        ListenerManager.getInstance().sendBroadCast("readAllSuccess")
    }

    /**
     * Each page also carries the current shield and do-not-disturb flags, and they overwrite
     * whatever the menu buttons set locally. Here isDisturb means the chat may disturb (not
     * muted), the opposite of the server's flag.
     */
    override fun set_chat_msg(data: ChatData) {
        isShield = data.isShield
        isDisturb = !data.isDisturb
        // The flags above are updated even when the refresh layout is gone and the rest is
        // skipped.
        if (refreshLayout == null) return
        refreshLayout.finishRefresh()
        // An empty page means there is nothing older to load, so the refresh control is told no
        // more data remains.
        if (data.list.isNotEmpty()) {
            val list = mutableListOf<ChatBean>()
            data.list.forEach {
                list.add(ChatBean(it, getMsgType(it)))
            }
            // Page 1 replaces the list and later pages append. Example: the first load asks for
            // page 1, replaces the list and moves pageNum to 2; a pull to refresh then asks for
            // page 2, appends it, and moves pageNum to 3. With the reversed layout, appended items
            // appear above the older ones.
            if (pageNum == 1) {
                pageNum++
                adapter!!.replaceData(list)
            } else {
                pageNum++
                adapter!!.addData(list)
            }

        } else {
            refreshLayout.finishRefreshWithNoMoreData()
        }
        // The item listener is set again on every page; only the avatar/home-page action does
        // anything.
        adapter?.run {
            setOnItemListener(object : ChatAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                }

                override fun onHomePage(sendUid: String) {
                    startActivity<HomePageActivity>("uid" to sendUid)
                }

                override fun onItemLongClick(position: Int) {
                }

            })
        }
    }

    /**
     * Picks the view type from the sender side and messageType: "text" and "image" map to their
     * send or receive types, and other types fall back to TEXT_SEND.
     */
    private fun getMsgType(chatBean: ChatMsg): Int {
        if (chatBean.isMsgRight) {
            return when (chatBean.messageType) {
                "text" -> ChatBean.TEXT_SEND
                "image" -> {
                    ChatBean.IMG_SEND
                }
                else ->
                    ChatBean.TEXT_SEND
            }
        } else {
            return when (chatBean.messageType) {
                "text" -> ChatBean.TEXT_RECEIVE
                "image" -> {
                    ChatBean.IMG_RECEIVE
                }
                else -> ChatBean.TEXT_SEND
            }
        }
    }

    override fun remove_blackliste_success() {

    }

    override fun add_blackliste_success() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_chat_single
    }

    override fun initPresenter(): ChatSinglePresenter {
        return ChatSinglePresenter(this)
    }


    /**
     * Registration order matters: initList creates the adapter before JmcLogin starts the data
     * request whose result fills it, and setRefresh relies on chatId set by that request.
     */
    override fun initView() {
        ListenerManager.getInstance().registerListtener(this);
        JMessageClient.registerEventReceiver(this)

        changeActionBarColor()
        setClick()
        initInput()
        initOptionEmotion()
        initList()
        JmcLogin()
        setRefresh()
    }

    override fun onSeeHomePageClick() {
        startActivity<HomePageActivity>("uid" to (intent.getStringExtra("jumpVal") ?: ""))
    }

    /**
     * isDisturb true means the chat is not muted, so this press mutes it; otherwise it lifts the
     * mute. The flag only changes in the success callbacks.
     */
    override fun onNoDisturbClick() {
        val map = mutableMapOf<String, String>()
        map["chatId"] = chatId
        val requestBody = RequestBody.create(
            "application/json; charset=utf-8".toMediaTypeOrNull(),
            Gson().toJson(map)
        )
        if (isDisturb) {
            mPresenter?.disturb_chat(requestBody)
        } else {
            mPresenter?.cancel_disturb_chat(requestBody)
        }
    }

    override fun onHideMsgClick() {
        val map = mutableMapOf<String, String>()
        map["chatId"] = chatId
        val requestBody = RequestBody.create(
            "application/json; charset=utf-8".toMediaTypeOrNull(),
            Gson().toJson(map)
        )
        // Toggles the shield state: a shielded chat is unshielded, otherwise it is shielded.
        if (isShield) {
            mPresenter?.cancel_shield_chat(requestBody)
        } else {
            mPresenter?.shield_chat(requestBody)
        }
    }

    /**
     * Blacklists the other user by the uid from the "jumpVal" extra, not by chat id.
     */
    override fun onShieldingClick() {
        val map = mutableMapOf<String, String>()
        map["blackUid"] = intent.getStringExtra("jumpVal") ?: ""
        val requestBody = RequestBody.create(
            "application/json; charset=utf-8".toMediaTypeOrNull(),
            Gson().toJson(map)
        )
        mPresenter?.add_blackliste(requestBody)
    }

    override fun onClearMsgClick() {
        val map = mutableMapOf<String, String>()
        map["chatId"] = chatId
        val requestBody = RequestBody.create(
            "application/json; charset=utf-8".toMediaTypeOrNull(),
            Gson().toJson(map)
        )
        mPresenter?.del_all_msg(requestBody)
    }

    /**
     * A pull to refresh requests the page held in pageNum, so after the first load it fetches the
     * next, older page instead of reloading.
     */
    private fun setRefresh() {
        refreshLayout.setOnRefreshListener {
            getChatData(chatId)
        }
    }

    /**
     * 极光登录
     */
    private fun JmcLogin() {
        // Logs in to the IM service only if the saved "jpush_user_state" flag is false. initData
        // runs either way, without waiting for the login.
        if (!getBoolen("jpush_user_state")) {
            JPushUtil.login(this, getString("phone"))
        }
        initData()
    }

    /**
     * Asks the server to start or look up the chat with the receiver; initiate_chat_success gets
     * the chat id back.
     */
    private fun initData() {
        val map = mutableMapOf<String, String>()
        map["receiveUid"] = intent.getStringExtra("jumpVal") ?: ""
        val requestBody = RequestBody.create(
            "application/json; charset=utf-8".toMediaTypeOrNull(),
            Gson().toJson(map)
        )
        mPresenter?.initiate_chat(requestBody)
    }

    /**
     * Set only in getChatData, so sends, menu actions and refreshes made before
     * initiate_chat_success carry whatever value it holds then.
     */
    private var chatId = ""

    /**
     * Loads the first page and marks every message in the chat as read, both keyed by the returned
     * chat id.
     */
    override fun initiate_chat_success(data: String) {
        getChatData(data)
        readAllMsg(data)
    }

    private fun readAllMsg(data: String) {
        val map = mutableMapOf<String, String>()
        map["chatId"] = data
        val requestBody = RequestBody.create(
            "application/json; charset=utf-8".toMediaTypeOrNull(),
            Gson().toJson(map)
        )
        mPresenter?.read_all_msg(requestBody)
    }

    /**
     * Stores the id, then requests one page of 10 messages at the current pageNum.
     */
    private fun getChatData(data: String) {
        chatId = data
        val map = mutableMapOf<String, String>()
        map["pageSize"] = "10"
        map["pageNum"] = pageNum.toString()
        map["chatId"] = data
        mPresenter?.get_chat_msg(map)
    }

    /**
     * 初始化列表
     */
    private fun initList() {
        // Reverse layout with stackFromEnd puts adapter position 0 at the bottom, so the newest
        // message sits above the input and later pages stack on top.
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        recyc_chat.layoutManager = linearLayoutManager
        linearLayoutManager.reverseLayout = true
        linearLayoutManager.stackFromEnd = true//列表再底部开始展示，反转后由上面开始展示
        val list = mutableListOf<ChatBean>()
        adapter = ChatAdapter(list)
        recyc_chat.adapter = adapter
        // Tapping any message hides the soft keyboard.
        adapter!!.setOnItemClickListener { adapter, view, position ->
            val keyValue = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            keyValue.hideSoftInputFromWindow(findViewById<EditText>(R.id.et).windowToken, 0)
        }
    }

    /**
     * 输入框逻辑
     */
    fun initInput() {
        tv_send.setOnClickListener {
            /**
             * 发送消息
             */
            sendMsg()
            // The input is cleared after sendMsg returns, including when it only showed the
            // empty-text toast.
            et.setText("")
        }

        et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Shows the option button again once the input is emptied.
                if (TextUtils.isEmpty(s.toString())) {
                    iv_option.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }
        })
    }

    private fun sendMsg() {
        // Empty input shows a toast and sends nothing.
        if (!strIsNotEmpty(et.text.toString())) {
            AppUtil.showToast("请输入聊天内容")
            return
        }
        // Builds a text message for the current chat and receiver; setUpLoadPic sends image
        // messages in the same shape.
        var map = mutableMapOf<String, Any>()
        map.put("receiveUid", intent.getStringExtra("jumpVal") ?: "")
        map.put("message", et.text.toString())
        map.put("chatId", chatId)
        map.put("messageType", "text")
        val requestBody = RequestBody.create(
            "application/json; charset=utf-8".toMediaTypeOrNull(),
            Gson().toJson(map)
        )
        mPresenter?.send_msg(requestBody)
    }

    /**
     * 设置点击事件
     */
    private fun setClick() {
        // The layout listener scrolls to the newest message when the list's bottom edge moves up,
        // as it does when the keyboard opens.
        recyc_chat.addOnLayoutChangeListener(this)
        findViewById<ImageView>(R.id.more).setOnClickListener {
            // The dialog gets the current flags, so its labels match the last server state, and
            // reports choices back to the On*Click methods here.
            val dialog = BottomChatDialog(this, isShield, isDisturb)
            dialog.show(supportFragmentManager, "")
            dialog.setOnDisTributeWaySure(this)
        }
    }

    private fun changeActionBarColor() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        StatusBarUtils.setDarkMode(this)
        toolbar_title.text = intent.getStringExtra("title")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * 选项功能
     */

    fun initOptionEmotion() {
        /**
         * 隐藏下方
         */
        handler.sendEmptyMessage(HIDEN_BOTTOM)

        // Hides the keyboard first; if the option area is marked open it collapses it, otherwise
        // it opens the image picker.
        iv_option.setOnClickListener {
            val keyValue = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            keyValue.hideSoftInputFromWindow(findViewById<EditText>(R.id.et).windowToken, 0)
            if (showOption) {
                showOption = false
                hideOption()
            } else {
                showOption()
            }
        }

        // When the keyboard opens, the option area is marked closed and collapsed, so the keyboard
        // and the bottom panel never show together.
        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardHide(height: Int) {
                keyBoardShow = false
            }

            override fun keyBoardShow(height: Int) {
                keyBoardShow = true
                showOption = false
                handler.sendEmptyMessage(HIDEN_BOTTOM)
            }
        })
    }

    /**
     * Sets up the shared ImagePicker for one image with camera and no crop, then opens the grid;
     * the result comes back in onActivityResult with REQUEST_CODE_ONE.
     */
    fun showOption() {
        val imagePicker = ImagePicker.getInstance()
        imagePicker.setImageLoader(GlideImageLoader())   //设置图片加载器
        imagePicker.setShowCamera(true)                  //显示拍照按钮
        imagePicker.setMultiMode(true)
        imagePicker.setCrop(false)                        //不裁剪（裁剪仅单选有效）
        imagePicker.setSelectLimit(1)              //选中数量限制
        val intent = Intent(this, ImageGridActivity::class.java)
        startActivityForResult(intent, REQUEST_CODE_ONE)

    }

    /**
     * Collapses the bottom area by posting HIDEN_BOTTOM to handler.
     */
    fun hideOption() {
        handler.sendEmptyMessage(HIDEN_BOTTOM)
    }

    /**
     * Resizes frame_layout on the main thread from the message code; other codes are ignored.
     */
    var handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            val what = msg?.run { what }
            if (what == HIDEN_BOTTOM) {
                val layoutParams = frame_layout.layoutParams
                layoutParams.height = AppUtil.dp2px(0F)
                frame_layout.layoutParams = layoutParams
            } else if (what == SHOW_BOTTOM) {
                val layoutParams = frame_layout.layoutParams
                layoutParams.height = AppUtil.dp2px(270F)
                frame_layout.layoutParams = layoutParams
            }
        }
    }

    /**
     * Only the first picked image is used; it is compressed and then uploaded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            var images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
            //压缩后上传选中的图片
            when (requestCode) {
                REQUEST_CODE_ONE -> setCompress(
                    images[0].path,
                    "chat"
                )
            }
        }
    }

    /**
     * Compresses the image at path, then uploads the result as a multipart "file" part with the
     * "chat" tag. A failed compression does nothing, so no message is sent.
     */
    private fun setCompress(path: String, productImg: String) {
        ImageUtil.luBanCompress(
            this,
            path,
            productImg,
            object : ImageCompressCallBack {
                override fun onFailure(msg: String) {
                }

                override fun onSucceed(filePath: String) {
                    val file = File(filePath)
                    val requestFile =
                        RequestBody.create(
                            "image/png".toMediaTypeOrNull(),
                            file
                        )
                    val fileBody =
                        MultipartBody.Part.createFormData("file", file.name, requestFile)
                    mPresenter?.upLoadIdCard(fileBody, "chat")
                }
            })
    }

    /**
     * Called with the string the upload returns, which becomes the message body of an "image"
     * message.
     */
    override fun setUpLoadPic(upLoadPic: String) {
        val map = mutableMapOf<String, Any>()
        map.put("receiveUid", intent.getStringExtra("jumpVal") ?: "")
        map.put("message", upLoadPic)
        map.put("chatId", chatId)
        map.put("messageType", "image")
        val requestBody = RequestBody.create(
            "application/json; charset=utf-8".toMediaTypeOrNull(),
            Gson().toJson(map)
        )
        mPresenter?.send_msg(requestBody)
    }

    /**
     * A new online message clears the no-more-data state and reloads page 1, which replaces the
     * list with the newest 10 messages.
     */
    fun onEventMainThread(event: MessageEvent) {
        refreshLayout.setNoMoreData(false)
        pageNum = 1
        getChatData(chatId)
    }


    /**
     * Offline messages arrive off the main thread, so the paging reset and the reload are posted to
     * the UI thread; the reload runs only if the list has messages.
     */
    fun onEvent(event: OfflineMessageEvent) {
        val newMessageList = event.offlineMessageList //获取此次离线期间会话收到的新消息列表
        this.runOnUiThread {
            refreshLayout.setNoMoreData(false)
            pageNum = 1
            if (newMessageList.size > 0) {
                getChatData(chatId)
            }
        }
    }

    override fun onLayoutChange(
        v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int,
        oldRight: Int, oldBottom: Int
    ) {
        // Only a shrink of the list's bottom edge triggers the scroll. The 100 ms delay lets the
        // layout settle, and position 0 is the newest message because the layout is reversed.
        if (oldBottom as Int > bottom as Int) {
            recyc_chat.postDelayed(Runnable {
                if (adapter!!.itemCount > 0)
                    recyc_chat.smoothScrollToPosition(0)
            }, 100)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters both receivers that initView registered, so this activity stops getting
        // broadcasts and IM events once destroyed.
        ListenerManager.getInstance().unRegisterListener(this)
        JMessageClient.unregisterEventReceiver(this)
    }

    override fun notifyAllActivity(str: String?) {
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Leaves the IM conversation whenever the screen is paused.
        JMessageClient.exitConversation()
    }

}
