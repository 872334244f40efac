package com.j176163009.gkv.mvp.view.activity

import android.view.View
import android.widget.TextView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.rows
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.activity_shielding.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J102: the blocked users, opened from the settings: a user's page opened, then the user unblocked. */
@RunWith(RobolectricTestRunner::class)
class ShieldingActivityTest {

    @Test
    fun blockedUserOpensTheirPageAndIsUnblocked() {
        TestBackend.use()
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.shielding).performClick()
        val shield = Robolectric.buildActivity(ShieldingActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        assertEquals("pageNum=1", TestBackend.take("/api/v1/account/accounts/get_blackliste").query)
        waitUntil { shield.recyclerView.adapter!!.itemCount == 1 }
        val row = shield.recyclerView.rows().single()
        assertEquals("广告号001", row.findViewById<TextView>(R.id.title).text.toString())

        row.findViewById<View>(R.id.content_parent).performClick()
        val home = shadowOf(shield).nextStartedActivity
        assertEquals(HomePageActivity::class.java.name, home.component!!.className)
        assertEquals("102490", home.getStringExtra("uid"))

        row.findViewById<View>(R.id.addFocus).performClick()
        assertEquals("""{"id":"301"}""", TestBackend.take("/api/v1/account/accounts/remove_blackliste").body)
        waitUntil { shield.recyclerView.adapter!!.itemCount == 0 }
    }

    @Test
    fun moreBlockedUsersAreAskedForByTheNextPage() {
        TestBackend.use()
        val shield = Robolectric.buildActivity(ShieldingActivity::class.java).setup().get()
        TestBackend.take("/api/v1/account/accounts/get_blackliste")
        waitUntil { shield.recyclerView.adapter!!.itemCount == 1 }
        shield.refreshLayout.autoLoadMore()
        assertEquals("pageNum=2", TestBackend.take("/api/v1/account/accounts/get_blackliste").query)
    }
}
