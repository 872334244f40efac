/*
 * Checks the mine tab of a logged-in MainActivity against backend replies. It covers the account
 * fields and counts, the unread badge and the launcher badge broadcast, the configured promote and
 * guide entries, the cover picker, the works list and the login demand when offline. openMine
 * chooses the backend scenarios, opens the main screen on tab 4 through loggedInMainAt, and
 * returns the activity together with the MineFragment's root view, which text reads by id. Each
 * tap is checked through started, so taps and checks must alternate in order.
 */
package com.j176163009.gkv.mvp.view.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.TestDevice
import com.j176163009.gkv.extensions.getString
import com.j176163009.gkv.loggedInMainAt
import com.j176163009.gkv.mvp.model.entity.FindVideoList
import com.j176163009.gkv.mvp.view.activity.ChangeCoverActivity
import com.j176163009.gkv.mvp.view.activity.FansAndFocusActivity
import com.j176163009.gkv.mvp.view.activity.MainActivity
import com.j176163009.gkv.mvp.view.activity.MessageListActivity
import com.j176163009.gkv.mvp.view.activity.MyPromoteActivity
import com.j176163009.gkv.mvp.view.activity.RaidersActivity
import com.j176163009.gkv.mvp.view.activity.SettingActivity
import com.j176163009.gkv.mvp.view.activity.UserSignatureActivity
import com.j176163009.gkv.mvp.view.activity.VerificationCodePhoneActivity
import com.j176163009.gkv.mvp.view.activity.VideoDetailActivity
import com.j176163009.gkv.mvp.view.adapter.HostHomePageAdapter
import com.j176163009.gkv.rows
import com.j176163009.gkv.waitUntil
import com.qmuiteam.qmui.widget.QMUITabSegment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** J168, J161, J163, J169, J180: the mine tab: the account and its counts, the unread badge, its entries, the cover, my works. */
@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * TestBackend.use runs before the activity is built so that the chosen scenarios are already
     * in place for the requests the screen sends; an empty vararg passes no scenario names.
     */
    private fun openMine(vararg scenarios: String): Pair<MainActivity, View> {
        TestBackend.use(*scenarios)
        val main = loggedInMainAt(4)
        val mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
        // requireView throws when the fragment has no view, so reaching this line also shows that
        // tab 4 has created the mine view.
        return main to mine.requireView()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * nextStartedActivity removes the intent it returns, so each call sees the next start in
     * order, and it gives null when no start is left.
     */
    private fun started(main: MainActivity) = shadowOf(main).nextStartedActivity

    @Test
    fun accountWithItsCountsAndShortcuts() {
        val (main, mine) = openMine()
        // Only the nickname is waited for; the fields asserted straight after it are expected to
        // be filled by the time the nickname shows.
        waitUntil { mine.text(R.id.nickName) == "小屋用户" }
        assertEquals("138****8000", mine.text(R.id.mobile))
        assertEquals("热爱生活", mine.text(R.id.userIntroduce))
        assertEquals(listOf("52", "36", "128"), listOf(R.id.fansNum, R.id.followNum, R.id.likeNum).map { mine.text(it) })
        val tabs = mine.findViewById<QMUITabSegment>(R.id.tablayout)
        // Each tab child is a TextView whose text joins the label and the count with one space, as
        // in "作品 8".
        assertEquals(listOf("作品 8", "喜欢 240"), (0..1).map { (tabs.getChildAt(it) as TextView).text.toString() })
        assertEquals(listOf("女", "29岁", "金牛座", "北京市 北京市 朝阳区"),
                listOf(R.id.gender, R.id.age, R.id.constellation, R.id.area).map { mine.text(it) })
        assertEquals("5", mine.text(R.id.orderNum))
        // shopGoodsNum stays hidden for this account. collectNum is filled separately, which is
        // why it gets its own wait.
        assertEquals(View.GONE, mine.findViewById<View>(R.id.shopGoodsNum).visibility)
        waitUntil { mine.text(R.id.collectNum) == "6" }
        // The invite code is also stored in app storage under inviteCode and is read back here
        // through the getString extension.
        assertEquals("X7K2Q9", app.getString("inviteCode"))

        mine.findViewById<View>(R.id.setting).performClick()
        assertEquals(SettingActivity::class.java.name, started(main).component!!.className)
        mine.findViewById<View>(R.id.fans).performClick()
        val fans = started(main)
        assertEquals(FansAndFocusActivity::class.java.name, fans.component!!.className)
        // The fans entry passes type 1 and the account's uid, 102458. The order entry below passes
        // type 0, and for that entry only the extra is checked, not the target class.
        assertEquals(1, fans.getIntExtra("type", -1))
        assertEquals("102458", fans.getStringExtra("uid"))
        mine.findViewById<View>(R.id.allOrder).performClick()
        assertEquals(0, started(main).getIntExtra("type", -1))
        mine.findViewById<View>(R.id.userIntroduce).performClick()
        val signature = started(main)
        assertEquals(UserSignatureActivity::class.java.name, signature.component!!.className)
        assertEquals("热爱生活", signature.getStringExtra("signature"))
    }

    @Test
    fun unreadCountOnTheTabAndTheLauncher() {
        val (main, mine) = openMine()
        waitUntil { mine.text(R.id.messageNum) == "99+" }
        // The launcher badge goes out as a broadcast with the BADGE_COUNT_UPDATE action. last
        // picks the newest such broadcast, whose badge_count carries the full 143 while the tab
        // text shows 99+.
        val badge = shadowOf(app).broadcastIntents.last { it.action == "android.intent.action.BADGE_COUNT_UPDATE" }
        assertEquals(143, badge.getIntExtra("badge_count", -1))
        mine.findViewById<View>(R.id.message).performClick()
        assertEquals(MessageListActivity::class.java.name, started(main).component!!.className)

        val (_, none) = openMine("no-unread")
        // The test waits for the nickname as well, so that GONE is read only after the account
        // reply has arrived, not before anything was shown.
        waitUntil { none.text(R.id.nickName) == "小屋用户" && none.findViewById<View>(R.id.message).visibility == View.GONE }
        assertEquals(View.GONE, none.findViewById<View>(R.id.messageNum).visibility)
    }

    @Test
    fun configuredEntriesOpenThePromotionAndTheGuide() {
        val (main, mine) = openMine()
        val promote = mine.findViewById<View>(R.id.myPromote)
        val raiders = mine.findViewById<View>(R.id.raidrsPic)
        // The test waits for both click listeners, since a tap made before they are set would
        // start nothing.
        waitUntil { promote.hasOnClickListeners() && raiders.hasOnClickListeners() && mine.text(R.id.nickName) == "小屋用户" }
        promote.performClick()
        val intent = started(main)
        assertEquals(MyPromoteActivity::class.java.name, intent.component!!.className)
        assertEquals("X7K2Q9", intent.getStringExtra("inviteCode"))
        assertEquals("https://img.example.com/config/invite_share.jpg", intent.getStringExtra("pic"))
        raiders.performClick()
        val guide = started(main)
        assertEquals(RaidersActivity::class.java.name, guide.component!!.className)
        assertEquals("https://img.example.com/config/raiders_detail.jpg", guide.getStringExtra("pic"))
    }

    @Test
    fun coverPickedAndCutGoesToTheCoverScreen() {
        val (main, mine) = openMine()
        // The picture is put in place before the tap, so the picker that the tap starts can be
        // answered through answerStarted. The next start is then the cover screen, and it must be
        // given the path of a file that exists.
        TestDevice.putPicture("IMG_mine_cover.jpg")
        mine.findViewById<View>(R.id.change_cover).performClick()
        TestDevice.answerStarted(main)
        val cover = started(main)
        assertEquals(ChangeCoverActivity::class.java.name, cover.component!!.className)
        assertTrue(File(cover.getStringExtra("coverImage")!!).isFile)
    }

    @Test
    fun myWorksOpenThePagerWithoutTheDraftBox() {
        val (main, mine) = openMine()
        // The works list is the RecyclerView inside the HomePageVideoFragment that is nested in
        // the MineFragment's child fragments.
        val works = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
                .childFragmentManager.fragments.filterIsInstance<HomePageVideoFragment>().single()
                .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // There are four rows, but only three videos are passed on. Row 0 is the draft box, so row
        // 2 is the second video and gives position 1, and the handed-over list holds only 5001 to
        // 5003.
        waitUntil { works.adapter!!.itemCount == 4 }
        works.rows()[2].performClick()
        val detail = started(main)
        assertEquals(VideoDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(1, detail.getIntExtra("position", -1))
        assertEquals(listOf(5001, 5002, 5003), detail.getParcelableArrayListExtra<FindVideoList>("findVideoList")!!.map { it.id })
    }

    @Test
    fun headWithoutAnAccountAsksForTheLogin() {
        // Inside the offline block, the head tap starts the SMS login screen directly; unlike the
        // mall message entry, no prompt has to be confirmed first.
        TestBackend.offline {
            val (main, mine) = openMine()
            mine.findViewById<View>(R.id.ivHead).performClick()
            assertEquals(VerificationCodePhoneActivity::class.java.name, started(main).component!!.className)
        }
    }

    /** Pulling my works to refresh asks for the draft again and keeps it first. */
    @Test
    fun pullingMyWorksKeepsTheDraftFirst() {
        val (main, _) = openMine()
        val works = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
                .childFragmentManager.fragments.filterIsInstance<HomePageVideoFragment>().single().requireView()
        val list = works.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.adapter!!.itemCount == 4 }
        // Clearing the requests drops what the first load sent, so the takes below see only the
        // requests made by the refresh.
        TestBackend.server.clearRequests()
        works.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        TestBackend.take("/api/v1/video/video/get_my_draft_box")
        // The draft's reply clears the list and asks for the works after it.
        TestBackend.take("/api/v1/video/video/get_release_list")
        // After the refresh the list is back to four rows, and a totalNum above zero in data[0]
        // shows that the draft row is again first.
        waitUntil { list.adapter!!.itemCount == 4 }
        assertTrue((list.adapter as HostHomePageAdapter).data[0].totalNum > 0)
    }
}
