/*
 * Opens a goods detail screen for each backend scenario and checks what its share and invite
 * buttons do. open() comes first in each test: it picks the scenario, starts GoodsDetailActivity
 * for goods 3021 and consumes the detail request, so later take() calls see only the requests that
 * taps cause. The new-people case goes through the share board to the web media it shares, then to
 * its rules page. The exchange case shows the invite refused until storage permissions are
 * granted.
 */
package com.j176163009.gkv.mvp.view.activity

import android.Manifest
import android.content.Intent
import android.provider.Settings
import android.view.View
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.waitUntil
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Goods detail share by activity type (J24), the new-user rules behind it, and the exchange invite behind the storage permission. */
@RunWith(RobolectricTestRunner::class)
class ShareClickListenerTest {

    private fun open(case: String): GoodsDetailActivity {
        TestBackend.use(case)
        val intent = Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity::class.java).putExtra("goodsId", 3021)
        val detail = Robolectric.buildActivity(GoodsDetailActivity::class.java, intent).setup().get()
        // Consumed here so that the detail load is not mistaken for a request a later tap should
        // have made.
        TestBackend.take("/api/v1/commodity/goods/get_detail")
        return detail
    }

    @Test
    fun newPeopleGoodsSharesItsLinkThenShowsItsRules() {
        val detail = open("goods-new-people")
        // A visible rule tag shows the detail response has been applied, so the share uses loaded
        // data.
        waitUntil { detail.findViewById<View>(R.id.rule_tag).visibility == View.VISIBLE }
        detail.findViewById<View>(R.id.imageRight).performClick()
        // Picks QQ on the board the share button opened; last() then reads the media of the most
        // recent share.
        ShareAction.openBoard().tap(SHARE_MEDIA.QQ)
        val web = ShareAction.shared().last().media as UMWeb
        // The link combines the exclusive type with the goods id that open() passed.
        assertTrue(web.toUrl().endsWith("/goodsdetails?type=exclusive&id=3021"))
        assertEquals("新人专享，全场五折起！", web.title)

        detail.findViewById<View>(R.id.rule_tag).performClick()
        val rules = shadowOf(detail).nextStartedActivity
        assertEquals(InviteFriendRuleActivity::class.java.name, rules.component!!.className)
        assertEquals("newPeople", rules.getStringExtra("type"))
    }

    @Test
    fun exchangeInviteNeedsStoragePermission() {
        val detail = open("goods-exchange")
        waitUntil { detail.findViewById<View>(R.id.exchange_footer_container).visibility == View.VISIBLE }
        detail.findViewById<View>(R.id.exchange_invite).performClick()
        // Without permission the app opens its own details page in the system settings, shows a
        // toast and sends no config request.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(detail).nextStartedActivity.action)
        assertEquals("没有权限无法分享呦", ShadowToast.getTextOfLatestToast())
        assertEquals(null, TestBackend.server.takeRequest("/api/v1/account/accounts/get_account_config_list", 300))

        // Once both storage permissions are granted, the same tap goes on to the two account
        // requests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        detail.findViewById<View>(R.id.exchange_invite).performClick()
        TestBackend.take("/api/v1/account/accounts/get_account_config_list")
        TestBackend.take("/api/v1/account/accounts/get_account")
    }
}
