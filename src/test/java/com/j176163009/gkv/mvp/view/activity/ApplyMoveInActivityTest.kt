/*
 * Drives the merchant entry form ApplyMoveInActivity against TestBackend scenarios. Network
 * answers arrive asynchronously, so the tests step the main looper and poll with waitUntil. open
 * picks the scenarios, starts the form with an invite code and drains the three requests made at
 * start. The helpers pick pictures through the real picker or camera screen, fill every text
 * field, confirm the pledge dialog and type the pay password on the keypad dialog. Each test then
 * reads the sent request with TestBackend.take and checks its body, the toasts, the locked or
 * editable fields, or the page the form ends on.
 */
package com.j176163009.gkv.mvp.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.mvp.view.widget.dialog.CustomEnterDialog
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.activity_apply_move_in.*
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/**
 * J5, J6, J232: the merchant entry form is filled, pledged and sent; an application under review
 * is shown; a rejected one is corrected and sent again; both end on the pledge success page.
 */
@RunWith(RobolectricTestRunner::class)
class ApplyMoveInActivityTest {

    /**
     * Path prefix shared by every account request the form makes.
     */
    private val accounts = "/api/v1/account/accounts"
    private val upload = "/api/v1/platform/operation_pic/upload_pic"
    /**
     * TestBackend answers every picture upload with this address, so each picture of a new
     * application is expected to carry this one value.
     */
    private val uploaded = "https://img.example.com/goods/20240613/5f2c9a1e.jpg"
    /**
     * Prefix of the pictures stored with the rejected application; a resubmission sends them back
     * as they are when no new picture is picked.
     */
    private val earlier = "https://img.example.com/goods/20240601/"
    /**
     * open sets this, and every helper reads it, so open must run before any of them.
     */
    private lateinit var activity: ApplyMoveInActivity

    // A spinner tells its listener of a selection as it lays out, with the row's view, as on a device.
    @Before
    fun realSpinner() {
        // The property is JVM-wide, which is why the matching After method clears it again.
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
    }

    @After
    fun legacySpinner() {
        // Clearing it keeps the real spinner behaviour from carrying over into tests that run
        // later in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection")
    }

    /** Opens the form as WillMoveInFragment does and waits for the categories, config and detail. */
    private fun open(vararg scenarios: String) {
        // Scenarios are chosen before the activity is built because the form asks for its data
        // during setup.
        TestBackend.use(*scenarios)
        // Pending main-looper work runs here so that none of it interleaves with the activity's
        // creation.
        shadowOf(Looper.getMainLooper()).idle()
        val intent = Intent(RuntimeEnvironment.getApplication(), ApplyMoveInActivity::class.java)
                .putExtra("inviteCode", "A1B2C3")
        activity = Robolectric.buildActivity(ApplyMoveInActivity::class.java, intent).setup().get()
        // The three start-up requests are taken in this order; taking each one also proves it was
        // made.
        TestBackend.take("/api/v1/commodity/goods_category/top_list")
        TestBackend.take("$accounts/get_entering_config_info")
        // The detail request must go out with an empty JSON object as its body.
        assertEquals("{}", TestBackend.take("$accounts/get_entering_detail").body)
        // The invite code extra shows in its field once the form is up, and the tests begin only
        // after that.
        waitUntil { activity.inviteCode.text.toString() == "A1B2C3" }
    }

    /**
     * Moves the main looper clock on by 20 ms, so posted and delayed work runs, such as the
     * spinner reporting its selection during layout. The waitUntil loops call it on every poll.
     */
    private fun nextFrame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /** A photo in the device's Pictures folder, for the picker and the camera to hand back. */
    private fun putPicture() {
        // The Pictures folder may not exist yet on the emulated storage, so it is created first.
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        pictures.mkdirs()
        // A blank 400 by 300 PNG is enough, since it only has to exist and decode.
        ImageIO.write(BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", File(pictures, "shop.png"))
    }

    /** Taps a picture of the form and hands the answer of the picker or camera screen back. */
    private fun pick(view: View) {
        // The tap must start a screen for a result; nextStartedActivityForResult is null
        // otherwise, and the next line would fail.
        view.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        // Class.forName returns Class<*>, and the unchecked cast lets buildActivity accept it.
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(
                Class.forName(started.intent.component!!.className) as Class<Activity>, started.intent).create().get()
        // That result is handed to the form as if the user had come back from the screen.
        shadowOf(activity).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    private fun fillForm() {
        // Every field gets a value that passes the form's checks.
        activity.companyName.setText("杭州东西好物贸易有限公司")
        activity.goodsBrand.setText("西湖龙井")
        activity.deliveryCycle.setText("3天")
        activity.name.setText("王芳")
        activity.mobile.setText("13912345678")
        activity.email.setText("wangfang@163.com")
        // withIndex numbers the three product rows from 0, so row i is named i + 1 and priced 128
        // + i, giving 128, 129 and 130.
        for ((i, views) in listOf(
                Triple(activity.productName1, activity.sellingPoint1, activity.productPrice1),
                Triple(activity.productName2, activity.sellingPoint2, activity.productPrice2),
                Triple(activity.productName3, activity.sellingPoint3, activity.productPrice3)).withIndex()) {
            views.first.setText("龙井${i + 1}号")
            views.second.setText("明前头采")
            views.third.setText("${128 + i}")
        }
        // The total of 100 is at least both rewards, 10 and 5, so the token checks pass.
        activity.voteRewardToken.setText("10")
        activity.pullVoteToken.setText("5")
        activity.totalToken.setText("100")
    }

    /** Sends the form, confirms the pledge and types the pay password. */
    private fun sendWithPassword(pledge: String) {
        // A send first shows a confirmation that names the pledge, and yes must close it before
        // the keypad dialog appears.
        activity.ensureEnter.performClick()
        val confirm = ShadowDialog.getLatestDialog()
        assertEquals("是否确定抵押${pledge}枚DXT?", confirm.findViewById<TextView>(R.id.tv_content).text.toString())
        confirm.findViewById<View>(R.id.yes).performClick()
        assertFalse(confirm.isShowing)
        // Buttons are collected by walking the dialog's view tree, so the keys are found however
        // deeply the layout nests them.
        val keys = mutableListOf<Button>()
        fun collect(v: View) {
            if (v is Button) keys.add(v) else if (v is ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
        }
        // The latest dialog is now the keypad. The next line taps each digit of 123456 by matching
        // key text, and callers read the sent request right after, so the form has been sent once
        // the last digit is in.
        collect(ShadowDialog.getLatestDialog().window!!.decorView)
        "123456".forEach { digit -> keys.first { it.text.toString() == "$digit" }.performClick() }
    }

    /** The form closes on the pledge success page, which the back arrow leaves. */
    private fun assertEndsOnTheSuccessPage() {
        // The form finishes itself and then starts MortgageSuccessActivity, and that page is built
        // from the same intent.
        waitUntil { activity.isFinishing }
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MortgageSuccessActivity::class.java.name, started.component!!.className)
        val page = Robolectric.buildActivity(MortgageSuccessActivity::class.java, started).setup().get()
        val toolbar = page.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(page.isFinishing)
    }

    /**
     * True if a CustomEnterDialog was shown at any point, so a false result proves the pledge
     * confirmation never appeared.
     */
    private fun confirmShown() = ShadowDialog.getShownDialogs().any { it is CustomEnterDialog }

    @Test
    fun newApplicationIsFilledPledgedAndSent() {
        // The picture must exist before any picker is opened.
        putPicture()
        open()
        // Both values come from the start-up answers: the 5000 pledge from the config, and the
        // first category from the top list.
        assertEquals("商户入驻申请需抵押5000DXT", activity.dxtOfNumber.text.toString())
        assertEquals("美妆个护", activity.spinner.adapter.getItem(0))

        // Each picture view is paired with the flag the form sets once that picture's upload
        // succeeds. Every pick must upload with module=goods, and its flag must turn true before
        // the next pick.
        for ((view, done) in listOf<Pair<View, () -> Boolean>>(
                activity.headImg to { activity.headPic }, activity.businessImg to { activity.bussinessPic },
                activity.productImg1 to { activity.product1 }, activity.productImg2 to { activity.product2 },
                activity.productImg3 to { activity.product3 }, activity.idCard_front to { activity.card_front },
                activity.idCard_back to { activity.card_back })) {
            pick(view)
            assertEquals("module=goods", TestBackend.take(upload).query)
            waitUntil(done)
        }
        // The progress on the second product picture reads 100 after its upload.
        assertEquals(100, activity.productImg2.percentage)
        fillForm()
        // Position 2 reaches the listener only through layout, hence the real spinner selection
        // and the stepped frames; in the default scenario it is category id 13.
        activity.spinner.setSelection(2)
        waitUntil { nextFrame(); activity.goodCateId == 13 }

        // 5100 equals the 5000 of the notice plus the 100 entered as total tokens.
        sendWithPassword("5100")
        // A new application goes to apply_entry, and its body is parsed as JSON.
        val sent = JSONObject(TestBackend.take("$accounts/apply_entry").body)
        assertEquals("杭州东西好物贸易有限公司", sent.getString("companyName"))
        assertEquals("A1B2C3", sent.getString("recommendInviteCode"))
        assertEquals("13", sent.getString("goodsCateId"))
        assertEquals("wangfang@163.com", sent.getString("email"))
        // payPwd is not the typed digits but the value the form derives from them before sending.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", sent.getString("payPwd"))
        assertEquals(uploaded, sent.getString("headImg"))
        assertEquals(uploaded, sent.getString("businessLicenseImg"))
        // JSONArray.toString escapes slashes as \/, so they are turned back before comparing. Both
        // id card sides carry the one upload address.
        assertEquals("[\"$uploaded\",\"$uploaded\"]", sent.getJSONArray("enteringIdCard").toString().replace("\\/", "/"))
        // Index 2 is the third product row, named 龙井3号 and priced 128 + 2 = 130.
        val product = sent.getJSONArray("enteringProduct").getJSONObject(2)
        assertEquals("龙井3号", product.getString("productName"))
        assertEquals("130", product.getString("productPrice"))
        assertEquals(uploaded, product.getString("productImg"))
        assertEquals("100", sent.getString("totalToken"))
        // A new application is sent without an id.
        assertFalse(sent.has("id"))
        assertEndsOnTheSuccessPage()
    }

    @Test
    fun applicationUnderReviewIsShownLocked() {
        open("entering-review")
        // Under review, the progress strip shows the first step in green and the second still in
        // gray.
        assertEquals(View.VISIBLE, activity.review_progress.visibility)
        assertEquals(activity.getColor(R.color.green), activity.audit_first.currentTextColor)
        assertEquals(activity.getColor(R.color.gray_text_color), activity.audit_second.currentTextColor)
        assertEquals("杭州东西好物贸易有限公司", activity.companyName.text.toString())
        // The stored price is shown as it was saved, decimal included.
        assertEquals("168.5", activity.productPrice2.text.toString())
        // Every input and the send button are disabled, and tapping a picture starts no picker.
        assertFalse(activity.companyName.isEnabled)
        assertFalse(activity.spinner.isEnabled)
        assertFalse(activity.ensureEnter.isEnabled)
        activity.headImg.performClick()
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun approvedApplicationTellsOfTheSms() {
        open("entering-approved")
        // On approval, audit_failed_reason shows the notice about the SMS rather than a reason,
        // and sending stays disabled.
        assertEquals("审核通过", activity.audit_third.text.toString())
        assertEquals(View.VISIBLE, activity.audit_failed_reason.visibility)
        assertEquals("平台将以短信的形式告知您具体详情，请注意查收。", activity.audit_failed_reason.text.toString())
        assertFalse(activity.ensureEnter.isEnabled)
    }

    @Test
    fun rejectedApplicationIsCorrectedAndSentAgain() {
        open("entering-rejected")
        // A rejection shows the server's reason and leaves the fields editable.
        assertEquals("审核不通过", activity.audit_third.text.toString())
        assertEquals("营业执照图片不清晰，请重新上传", activity.audit_failed_reason.text.toString())
        assertTrue(activity.companyName.isEnabled)
        // The saved category 12 is selected only once the spinner lays out, so frames are stepped
        // while waiting.
        waitUntil { nextFrame(); activity.goodCateId == 12 }
        activity.productPrice2.setText("158")

        sendWithPassword("5100")
        // A correction goes to modify_entering with the saved id 27. The edited price is sent, and
        // pictures that were not picked again keep their earlier addresses.
        val sent = JSONObject(TestBackend.take("$accounts/modify_entering").body)
        assertEquals(27, sent.getInt("id"))
        assertEquals("12", sent.getString("goodsCateId"))
        assertEquals("158", sent.getJSONArray("enteringProduct").getJSONObject(1).getString("productPrice"))
        assertEquals("${earlier}p2.jpg", sent.getJSONArray("enteringProduct").getJSONObject(1).getString("productImg"))
        assertEquals("${earlier}head.jpg", sent.getString("headImg"))
        // Index 1 of the id card array is the back side.
        assertEquals("${earlier}back.jpg", sent.getJSONArray("enteringIdCard").getString(1))
        assertEndsOnTheSuccessPage()
    }

    @Test
    fun eachCheckOfTheFormStopsTheSending() {
        open("entering-rejected")
        // Each case breaks one field: an empty brand, a mobile number one digit short, an email
        // without @, and rewards of 101, more than the total. The expected toast is given for
        // each.
        val cases = listOf(
                Triple(activity.goodsBrand, "", "请输入完整内容"),
                Triple(activity.mobile, "1391234567", activity.getString(R.string.phone_error)),
                Triple(activity.email, "wangfang163.com", "请输入正确的邮箱"),
                Triple(activity.voteRewardToken, "101", "总数量不能小于投票奖励数量"),
                Triple(activity.pullVoteToken, "101", "总数量不能小于拉票奖励数量"))
        for ((field, wrong, told) in cases) {
            // The loaded value is kept so the field is restored before the next case, and each
            // toast then comes from one broken field only.
            val right = field.text.toString()
            field.setText(wrong)
            activity.ensureEnter.performClick()
            assertEquals(told, ShadowToast.getTextOfLatestToast())
            field.setText(right)
        }
        // No case got as far as the pledge confirmation.
        assertFalse(confirmShown())
    }

    @Test
    fun pictureTheServerRefusedKeepsTheFormFromBeingSent() {
        putPicture()
        // In upload-failed the server refuses the picture.
        open("upload-failed")
        fillForm()
        pick(activity.headImg)
        // Taking the upload request shows it was made; the code then waits for the refusal to be
        // handled.
        TestBackend.take(upload)
        waitUntil { ShadowToast.getTextOfLatestToast() == "图片格式不支持" }
        // headPic stays false, so the send then fails the completeness check even though every
        // text field is filled.
        assertFalse(activity.headPic)
        activity.ensureEnter.performClick()
        assertEquals("请输入完整内容", ShadowToast.getTextOfLatestToast())
        assertFalse(confirmShown())
    }

    @Test
    fun refusedResubmissionShowsTheReasonAndStays() {
        // modify-refused makes the resubmission come back with an error. The form shows it as a
        // toast and neither finishes nor starts the success page.
        open("entering-rejected", "modify-refused")
        sendWithPassword("5100")
        TestBackend.take("$accounts/modify_entering")
        waitUntil { ShadowToast.getTextOfLatestToast() == "支付密码错误" }
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
