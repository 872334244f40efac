/*
 * Opens a one-to-one chat the way a user does, from the single recent friend on
 * SearchFriendActivity, and checks each request the chat makes against TestBackend. openChat takes
 * the three start-up requests in order: create the chat, load page 1 of the history, and mark all
 * messages read. It then waits for the three history messages, and every test starts from it. The
 * tests cover sending text and pictures, paging, a JMessageClient push, and the bottom menu's
 * toggles, where each tap must remove the dialog before the next is opened.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jpush.im.android.api.JMessageClient
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.TestDevice
import com.j176163009.gkv.rows
import com.j176163009.gkv.waitUntil
import com.j176163009.gkv.mvp.view.widget.dialog.BottomChatDialog
import kotlinx.android.synthetic.main.activity_chat_single.*
import kotlinx.android.synthetic.main.activity_search_friend.header
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The one-to-one chat, opened from a recent friend of the start-chat screen (J10-J12, J193). */
@RunWith(RobolectricTestRunner::class)
class ChatSingleActivityTest {

    /**
     * Body shared by every request that acts on the whole chat.
     */
    private val chatId = """{"chatId":"c-102458-102461"}"""

    @Before
    fun setUp() {
        // The default scenario supplies one recent friend and three history messages.
        TestBackend.use()
    }

    private fun openChat(): ChatSingleActivity {
        val friends = Robolectric.buildActivity(SearchFriendActivity::class.java).setup().get()
        val recent = friends.header.findViewById<RecyclerView>(R.id.recentRecyclerView)
        waitUntil { recent.adapter!!.itemCount == 1 }
        val row = recent.rows().single()
        assertEquals("李青", row.findViewById<TextView>(R.id.userName).text.toString())
        row.performClick()
        val started = shadowOf(friends).nextStartedActivity
        assertEquals(ChatSingleActivity::class.java.name, started.component!!.className)
        val chat = Robolectric.buildActivity(ChatSingleActivity::class.java, started).setup().get()
        assertEquals("李青", chat.toolbar_title.text.toString())
        // initiate_chat answers with the chat id that the history and read requests then use.
        assertEquals("""{"receiveUid":"10241"}""", TestBackend.take("/api/v1/account/accounts/initiate_chat").body)
        // History is paged ten at a time, starting from page 1.
        assertEquals("pageSize=10&pageNum=1&chatId=c-102458-102461", TestBackend.take("/api/v1/account/accounts/get_chat_msg").query)
        assertEquals(chatId, TestBackend.take("/api/v1/account/accounts/read_all_msg").body)
        waitUntil { chat.adapter!!.data.size == 3 }
        return chat
    }

    @Test
    fun historyLoadsTextIsSentAndAnIncomingMessageReloadsTheFirstPage() {
        val chat = openChat()
        assertEquals("好的，明天见～", chat.adapter!!.data[0].message!!.message)

        chat.et.setText("明天几点？")
        chat.tv_send.performClick()
        assertEquals("""{"receiveUid":"10241","message":"明天几点？","chatId":"c-102458-102461","messageType":"text"}""",
                TestBackend.take("/api/v1/account/accounts/send_msg").body)
        // The input is cleared after a send.
        assertEquals("", chat.et.text.toString())

        // A pull to refresh asks for page 2.
        chat.refreshLayout.autoRefresh()
        assertEquals("pageSize=10&pageNum=2&chatId=c-102458-102461", TestBackend.take("/api/v1/account/accounts/get_chat_msg").query)
        // A pushed message from the friend makes the chat load page 1 again.
        JMessageClient.receiveMessage("10241", "九点")
        assertEquals("pageSize=10&pageNum=1&chatId=c-102458-102461", TestBackend.take("/api/v1/account/accounts/get_chat_msg").query)
    }

    @Test
    fun emptyTextIsNotSent() {
        val chat = openChat()
        chat.tv_send.performClick()
        assertEquals("请输入聊天内容", ShadowToast.getTextOfLatestToast())
        // A zero timeout checks right away that no send request was queued.
        assertNull(TestBackend.server.takeRequest("/api/v1/account/accounts/send_msg", 0))
    }

    @Test
    fun pickedPictureIsUploadedAndSentAsAnImage() {
        val chat = openChat()
        TestDevice.putPicture("IMG_20240613_chat.jpg")
        chat.iv_option.performClick()
        // The picker's result makes the chat upload the picture with module=chat and then send the
        // returned address as an image message.
        TestDevice.answerStarted(chat)
        assertEquals("module=chat", TestBackend.take("/api/v1/common/commons/upload_pic").query)
        assertEquals("""{"receiveUid":"10241","message":"https://img.example.com/upload/20240613/5f2c1a.jpg","chatId":"c-102458-102461","messageType":"image"}""",
                TestBackend.take("/api/v1/account/accounts/send_msg").body)
    }

    /**
     * Opens the bottom menu and waits for the dialog fragment to be added, since showing it is
     * committed later, then returns the single instance.
     */
    private fun ChatSingleActivity.menu(): BottomChatDialog {
        more.performClick()
        waitUntil { supportFragmentManager.fragments.filterIsInstance<BottomChatDialog>().isNotEmpty() }
        return supportFragmentManager.fragments.filterIsInstance<BottomChatDialog>().single()
    }

    /**
     * Taps a menu item, checking its label first when one is given, then waits until the dialog is
     * removed so the next menu() finds only a fresh instance.
     */
    private fun BottomChatDialog.tap(id: Int, label: String? = null) {
        val item = dialog!!.findViewById<TextView>(id)
        if (label != null) assertEquals(label, item.text.toString())
        item.performClick()
        waitUntil { !isAdded }
    }

    /**
     * Reads a private Boolean field of the chat by reflection; it throws if the field is missing
     * or not a Boolean.
     */
    private fun ChatSingleActivity.flag(name: String): Boolean =
            ChatSingleActivity::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this) as Boolean

    @Test
    fun menuMutesHidesClearsBlocksAndOpensTheProfile() {
        val chat = openChat()
        // The first tap sends cancel_disturb_chat, after which isDisturb is true and the item's
        // label has changed; the second tap sends disturb_chat.
        chat.menu().tap(R.id.noDisturb, "关闭免打扰")
        assertEquals(chatId, TestBackend.take("/api/v1/account/accounts/cancel_disturb_chat").body)
        waitUntil { chat.flag("isDisturb") }
        chat.menu().tap(R.id.noDisturb, "开启免打扰")
        assertEquals(chatId, TestBackend.take("/api/v1/account/accounts/disturb_chat").body)

        // Shielding toggles the same way: shield_chat sets isShield, and the item then offers to
        // receive messages again, which sends cancel_shield_chat.
        chat.menu().tap(R.id.hideMsg, "屏蔽消息")
        assertEquals(chatId, TestBackend.take("/api/v1/account/accounts/shield_chat").body)
        waitUntil { chat.flag("isShield") }
        chat.menu().tap(R.id.hideMsg, "接收消息")
        assertEquals(chatId, TestBackend.take("/api/v1/account/accounts/cancel_shield_chat").body)

        chat.menu().tap(R.id.clearMsg)
        assertEquals(chatId, TestBackend.take("/api/v1/account/accounts/del_all_msg").body)
        // Clearing empties the adapter once the server has answered.
        waitUntil { chat.adapter!!.data.isEmpty() }

        chat.menu().tap(R.id.shielding, "拉黑")
        assertEquals("""{"blackUid":"10241"}""", TestBackend.take("/api/v1/account/accounts/add_blackliste").body)

        // The profile item starts HomePageActivity with the friend's uid as a string extra.
        chat.menu().tap(R.id.lookHomePage)
        val home = shadowOf(chat).nextStartedActivity
        assertEquals(HomePageActivity::class.java.name, home.component!!.className)
        assertEquals("10241", home.getStringExtra("uid"))
    }
}
