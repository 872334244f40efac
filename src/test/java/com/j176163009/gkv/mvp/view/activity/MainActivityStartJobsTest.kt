package com.j176163009.gkv.mvp.view.activity

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.igexin.sdk.PushManager
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.extensions.getBoolen
import com.j176163009.gkv.extensions.getString
import com.j176163009.gkv.extensions.saveValue
import com.j176163009.gkv.mvp.model.entity.SerializableMap
import com.j176163009.gkv.mvp.view.update.UpdateDialog
import com.j176163009.gkv.mvp.view.widget.dialog.HomePopWindowDialog
import com.j176163009.gkv.waitUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** What the main screen does as it starts: update check (J49, J219), home pop-up (J50, J189), push and IM (J53), deep links (J54), video upload (J55). */
@RunWith(RobolectricTestRunner::class)
class MainActivityStartJobsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestBackend.use()
        app.saveValue("phone", "13800138000")
    }

    private fun start(intent: Intent = Intent(app, MainActivity::class.java)) =
            Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    private fun popUp(main: MainActivity): View {
        waitUntil { main.supportFragmentManager.fragments.any { it is HomePopWindowDialog && it.view != null } }
        return main.supportFragmentManager.fragments.filterIsInstance<HomePopWindowDialog>().single().requireView()
    }

    @Test
    fun aNewerVersionIsOfferedAndDownloaded() {
        val main = start()
        val asked = TestBackend.take("/api/v1/account/accounts/get_version").query!!
        assertTrue(asked.startsWith("type=Android&versionCode="))
        @Suppress("DEPRECATION")
        waitUntil { main.fragmentManager.findFragmentByTag("UpdateDilog") != null }
        @Suppress("DEPRECATION")
        val dialog = main.fragmentManager.findFragmentByTag("UpdateDilog") as UpdateDialog
        assertEquals("1. 收益页新增DXT价格走势\n2. 修复若干问题", dialog.view!!.findViewById<TextView>(R.id.update_content).text.toString())
        dialog.view!!.findViewById<View>(R.id.update_ensure).performClick()
        val downloads = shadowOf(main.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(1, downloads.requestCount)
        val request = downloads.getRequest(0) ?: downloads.getRequest(1)
        assertEquals(Uri.parse("https://download.example.com/gkv/gkv-2.3.0.apk"), shadowOf(request).uri)
        assertEquals("正在下载新版本", ShadowToast.getTextOfLatestToast())
    }

    /** The popup of a main screen the system recreates closes, and the screen shows the one it asks for anew. */
    @Test
    fun popUpOfARecreatedScreenIsShownOnceAgain() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        popUp(controller.get())
        controller.recreate()
        val main = controller.get()
        popUp(main).findViewById<View>(R.id.bannerImg).performClick()
        assertEquals(NewPeopleDetailActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun homePopUpOpensItsPageAndTheInvitePosterNeedsALogin() {
        var main = start()
        popUp(main).findViewById<View>(R.id.bannerImg).performClick()
        assertEquals(NewPeopleDetailActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        TestBackend.use("popup-invitation")
        app.saveValue("user_state", true)
        main = start()
        TestBackend.server.clearRequests()
        popUp(main).findViewById<View>(R.id.bannerImg).performClick()
        TestBackend.take("/api/v1/account/accounts/get_account_config_list")
        waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        val poster = shadowOf(main).nextStartedActivity
        assertEquals(MyPromoteActivity::class.java.name, poster.component!!.className)
        assertEquals("https://img.example.com/config/invite_share.jpg", poster.getStringExtra("pic"))
    }

    @Test
    fun pushAndImAreRegisteredAtStart() {
        assertFalse(app.getBoolen("jpush_user_state"))
        start()
        assertTrue(app.getBoolen("jpush_user_state"))
        waitUntil { app.getString("Imeil") == PushManager.getInstance().getClientid(app) }
    }

    @Test
    fun deepLinksOpenTheirPages() {
        fun link(uri: String): Intent {
            val main = start(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClass(app, MainActivity::class.java))
            return shadowOf(main).nextStartedActivity
        }
        assertEquals("4042", link("com.dxxw://app/store?storeId=4042").getStringExtra("storeId"))
        assertEquals(3021, link("com.dxxw://app/goodsdetails?type=detail&id=3021").getIntExtra("goodsId", 0))
        assertEquals(7, link("com.dxxw://app/specialActive?specialId=7").getIntExtra("specialId", 0))
        assertEquals(LimitTimeActivity::class.java.name, link("com.dxxw://app/timeKill").component!!.className)
    }

    @Test
    fun aPublishedVideoUploadsInTheBackgroundAndADraftIsSaved() {
        val main = start()
        val video = File(app.cacheDir, "small_video.mp4").apply { writeBytes(ByteArray(64 * 1024) { it.toByte() }) }
        val map = SerializableMap(mutableMapOf("title" to "夏日穿搭", "goodsId" to "3021"))
        app.sendBroadcast(Intent("sendVideo").putExtra("outputPath", video.path).putExtra("map", map))
        assertEquals("module=video", TestBackend.take("/api/v1/common/commons/upload_pic").query)
        val added = JSONObject(TestBackend.take("/api/v1/video/video/add").body)
        assertEquals("https://img.example.com/upload/20240613/5f2c1a.jpg", added.getString("url"))
        assertEquals("夏日穿搭", added.getString("title"))
        waitUntil { main.findViewById<ProgressBar>(R.id.up_progressbar).progress == 100 }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.uploadSuccess).visibility)

        app.sendBroadcast(Intent("sendVideo").putExtra("outputPath", video.path).putExtra("isDraft", true).putExtra("map", map))
        assertEquals(video.path, JSONObject(TestBackend.take("/api/v1/video/video/modify").body).getString("url"))
    }
}
