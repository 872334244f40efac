package com.j176163009.gkv.mvp.view.activity

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.mvp.view.fragment.HasInviteFragment
import com.j176163009.gkv.mvp.view.fragment.InviteIncomeFragment
import com.j176163009.gkv.rows
import com.j176163009.gkv.waitUntil
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import kotlinx.android.synthetic.main.activity_my_promote.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File

/** J57, J58, J59, J166, J167: my promotion: the invite code, the poster shared, invited users and invite income. */
@RunWith(RobolectricTestRunner::class)
class MyPromoteActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<MyPromoteActivity>
    private lateinit var activity: MyPromoteActivity

    @Before
    fun setUp() {
        TestBackend.use()
        // As the mine tab and the income tab start it.
        val intent = Intent(app, MyPromoteActivity::class.java)
                .putExtra("inviteCode", "X7K2Q9").putExtra("pic", "https://img.example.com/config/invite_share.jpg")
        controller = Robolectric.buildActivity(MyPromoteActivity::class.java, intent).setup()
        activity = controller.get()
    }

    private inline fun <reified F : Fragment> page(): View =
            activity.supportFragmentManager.fragments.filterIsInstance<F>().single().requireView()

    @Test
    fun inviteCodeCopiedAndPosterShared() {
        assertEquals("X7K2Q9", activity.myInviteCode.text.toString())
        activity.copy_code.performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("X7K2Q9", clip.getItemAt(0).text.toString())

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        activity.promoteNow.performClick()
        ShareAction.openBoard().tap(SHARE_MEDIA.WEIXIN)
        val poster = (ShareAction.shared().last().media as UMImage).asSource() as File
        assertEquals("share_invite.jpg", poster.name)
        assertTrue(poster.length() > 0)
    }

    @Test
    fun withoutStorageThePosterSendsToTheAppSettings() {
        activity.promoteNow.performClick()
        assertEquals("没有权限无法分享呦", ShadowToast.getTextOfLatestToast())
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun invitedUsersPageByTheLastUid() {
        val invited = page<HasInviteFragment>().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { invited.adapter!!.itemCount == 3 }
        assertEquals("from=&queryDirect=next&size=10", TestBackend.take("/api/v1/account/accounts/my_promotion").query)
        assertEquals("阿杰", invited.rows()[2].findViewById<TextView>(R.id.title).text.toString())
        val badge = (activity.tabLayout.getChildAt(0) as ViewGroup).getChildAt(2) as TextView
        waitUntil { badge.visibility == View.VISIBLE }
        assertEquals("3", badge.text.toString())

        activity.refreshLayout.autoLoadMore()
        assertEquals("from=102588&queryDirect=next&size=10", TestBackend.take("/api/v1/account/accounts/my_promotion").query)
    }

    @Test
    fun inviteIncomeAtTheDxtPriceAndItsPages() {
        activity.tabLayout.getChildAt(1).performClick()
        val income = page<InviteIncomeFragment>()
        waitUntil { income.findViewById<TextView>(R.id.dxtNum).text.toString() == "36.5" }
        assertEquals("≈￥45.63", income.findViewById<TextView>(R.id.price).text.toString())
        assertEquals(2, income.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        assertEquals("pageSize=10&pageNum=1", TestBackend.take("/api/v1/account/accounts/promote_income").query)

        activity.refreshLayout.autoLoadMore()
        assertEquals("pageSize=10&pageNum=2", TestBackend.take("/api/v1/account/accounts/promote_income").query)
    }

    /** A screen the system recreates shows the pages it restored, and its income page still pages on. */
    @Test
    fun aRecreatedScreenKeepsItsPagesAndTheirPaging() {
        controller.recreate()
        activity = controller.get()
        activity.tabLayout.getChildAt(1).performClick()
        val income = page<InviteIncomeFragment>()
        waitUntil { income.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 2 }
        TestBackend.server.clearRequests()
        activity.refreshLayout.autoLoadMore()
        assertEquals("pageSize=10&pageNum=2", TestBackend.take("/api/v1/account/accounts/promote_income").query)
    }
}
