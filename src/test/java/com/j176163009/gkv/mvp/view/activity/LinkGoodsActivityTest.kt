/*
 * Drives the goods-linking screen the way the publish-video screen opens it. setUp builds
 * PublishVideoActivity, taps its link-goods button and builds LinkGoodsActivity from the intent
 * that tap started, so both activities stay live. `started` is the request the publish screen
 * later gets a result for. Tests type into the screen's fields and tap its buttons, then read back
 * the JSON bodies the fake backend recorded, using waitUntil for work that finishes after the main
 * thread returns. The happy path hands the result back to the publish screen to check that it
 * shows the goods id.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.activity_link_goods.*
import kotlinx.android.synthetic.main.activity_publish_video.link_good
import kotlinx.android.synthetic.main.activity_publish_video.link_goods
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

/** J47: goods are linked to the video being published once the SMS code is verified. */
@RunWith(RobolectricTestRunner::class)
class LinkGoodsActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val phone = "13800138000"
    private lateinit var publish: PublishVideoActivity
    private lateinit var started: Intent
    private lateinit var activity: LinkGoodsActivity

    @Before
    fun setUp() {
        // The fake backend is reset to its default answers before any activity is built, so the
        // requests made during setup also go to it.
        TestBackend.use()
        publish = Robolectric.buildActivity(PublishVideoActivity::class.java,
                Intent(app, PublishVideoActivity::class.java).putExtra("outputPath", "")).setup().get()
        publish.link_goods.performClick()
        // The started intent serves twice: it builds LinkGoodsActivity here, and later it matches
        // the result to the request in receiveResult.
        started = shadowOf(publish).nextStartedActivity
        activity = Robolectric.buildActivity(LinkGoodsActivity::class.java, started).setup().get()
    }

    @Test
    fun verifiedCodeLinksTheGoodsToThePost() {
        activity.phone.setText(phone)
        activity.send.performClick()
        // take returns the recorded request for that path; its body is the JSON the screen sent
        // for the typed number.
        val code = JSONObject(TestBackend.take("/api/v1/common/commons/send_sms_code").body)
        assertEquals(phone, code.getString("mobile"))
        assertEquals("VIDEO_LINK_GOODS", code.getString("smsCodeType"))
        // Waits for obtain_code to turn disabled after the send, so the code step is done before
        // the verify step starts.
        waitUntil { !activity.obtain_code.isEnabled }

        activity.inviteCode.setText("482913")
        activity.pasteId.setText("30012")
        activity.ensure.performClick()
        val verify = JSONObject(TestBackend.take("/api/v1/common/commons/verify_sms_code").body)
        assertEquals(phone, verify.getString("mobile"))
        assertEquals("482913", verify.getString("verifyCode"))
        assertEquals("VIDEO_LINK_GOODS", verify.getString("smsCodeType"))
        waitUntil { activity.isFinishing }

        // The screen finishes with result code 3. The same code and the result intent are fed to
        // the publish screen through receiveResult, which is how link_good gets the goods id.
        assertEquals(3, shadowOf(activity).resultCode)
        shadowOf(publish).receiveResult(started, 3, shadowOf(activity).resultIntent)
        assertEquals("30012", publish.link_good.text.toString())
    }

    @Test
    fun eachMissingOrWrongFieldIsAskedForInTurn() {
        // Each round fills one more field, so each toast names the first check still failing:
        // phone, then code, then goods id. Only with all three filled does the seven-digit phone
        // get its format error.
        activity.ensure.performClick()
        assertEquals(app.getString(R.string.phone_not_empty), ShadowToast.getTextOfLatestToast())
        activity.phone.setText("1380013")
        activity.ensure.performClick()
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast())
        activity.inviteCode.setText("482913")
        activity.ensure.performClick()
        assertEquals("请输入商品ID", ShadowToast.getTextOfLatestToast())
        activity.pasteId.setText("30012")
        activity.ensure.performClick()
        assertEquals(app.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast())
        // The send button runs the same format check, leaves obtain_code enabled, and the screen
        // never finishes.
        activity.send.performClick()
        assertEquals(app.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.obtain_code.isEnabled)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun wrongCodeKeepsTheScreen() {
        // Switches to a scenario whose verify answer is an error, so the screen shows the server's
        // message and stays open.
        TestBackend.use("wrong-link-code")
        activity.phone.setText(phone)
        activity.inviteCode.setText("000000")
        activity.pasteId.setText("30012")
        activity.ensure.performClick()
        // The request is taken only so the test waits until it is sent; the toast follows its
        // answer.
        TestBackend.take("/api/v1/common/commons/verify_sms_code")
        waitUntil { ShadowToast.getTextOfLatestToast() == "短信验证码错误" }
        assertFalse(activity.isFinishing)
    }
}
