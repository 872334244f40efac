/*
 * Drives the DXT transfer screen under Robolectric against the canned TestBackend. Each test opens
 * the screen with its chosen backend scenarios and fills the phone, amount and note fields. It
 * then checks either the JSON body posted to the transfer endpoint or the toast and screen state
 * left behind. The pay password is typed with typePayPassword, and the request goes out only once
 * six digits are in. Scanning is exercised by writing a PNG into the public Pictures directory,
 * starting the capture screen, and feeding its result back to the transfer screen.
 */
package com.j176163009.gkv.mvp.view.activity

import android.Manifest
import android.graphics.Bitmap
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.extensions.MD5
import com.j176163009.gkv.waitUntil
import com.uuzuche.lib_zxing.activity.CaptureActivity
import com.uuzuche.lib_zxing.activity.CodeUtils
import kotlinx.android.synthetic.main.activity_transfer_money.*
import kotlinx.android.synthetic.main.activity_transfer_success.*
import org.json.JSONObject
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
import java.io.File

/** J117-J119: DXT sent to a phone number, typed or scanned, with the pay password. */
@RunWith(RobolectricTestRunner::class)
class TransferMoneyActivityTest {

    private val transfer = "/api/v1/account/accounts/transfer_token"
    private lateinit var activity: TransferMoneyActivity

    @Before
    fun setUp() {
        TestBackend.use()
        // Idling the main looper lets start-up work that the application posted run before any
        // test opens the screen.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun open(vararg scenarios: String) {
        TestBackend.use(*scenarios)
        // setup() carries the activity through create, start and resume, so its views and click
        // listeners exist before the test touches them.
        activity = Robolectric.buildActivity(TransferMoneyActivity::class.java).setup().get()
    }

    private fun fill(phoneNumber: String) {
        activity.phone.setText(phoneNumber)
        // Amount and note are fixed, so only the phone number decides how each test's transfer
        // turns out.
        activity.dxtNum.setText("20")
        activity.dxtNote.setText("饭钱")
    }

    @Test
    fun sixDigitPasswordSendsTheTransferAndShowsTheResult() {
        open()
        // The confirm button starts disabled and becomes enabled only once the fields hold text.
        assertFalse(activity.ensure.isEnabled)
        fill("13900139000")
        assertTrue(activity.ensure.isEnabled)
        activity.ensure.performClick()
        typePayPassword("12345")
        // With five digits typed, no transfer request may arrive within the short wait, so the
        // password sheet must hold back until the sixth digit.
        assertNull(TestBackend.server.takeRequest(transfer, 200))
        typePayPassword("6")

        val sent = JSONObject(TestBackend.take(transfer).body)
        assertEquals("13900139000", sent.getString("accountTo"))
        assertEquals("20", sent.getString("dxtAmount"))
        assertEquals("饭钱", sent.getString("note"))
        // The server never receives the typed digits, only their MD5.
        assertEquals("123456".MD5(), sent.getString("payPwd"))
        // The screen finishes only after the server answers, so the test waits for that before
        // reading the started activity.
        waitUntil { activity.isFinishing }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(TransferSuccessActivity::class.java.name, next.component!!.className)

        // The success screen is built from the very intent the transfer screen started, so its
        // masked text proves the phone was passed along: 13900139000 becomes 139****9000.
        val success = Robolectric.buildActivity(TransferSuccessActivity::class.java, next).setup().get()
        assertEquals("向139****9000转账", success.phoneContent.text.toString())
    }

    @Test
    fun badOrUnknownPhoneSendsNothingOrStays() {
        open("unknown-phone")
        // This ten-digit number starting with 2 fails the local phone check.
        fill("2390013900")
        activity.ensure.performClick()
        assertEquals(activity.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast())
        // No dialog means the pay password is never asked for a rejected number.
        assertNull(ShadowDialog.getLatestDialog())

        fill("13900139000")
        activity.ensure.performClick()
        typePayPassword("123456")
        TestBackend.take(transfer)
        // Under the "unknown-phone" scenario, the server's message ("this user does not exist")
        // becomes the toast, and the screen stays open.
        waitUntil { ShadowToast.getTextOfLatestToast() == "该用户不存在" }
        assertFalse(activity.isFinishing)
    }

    /** The device's camera: the newest picture of Pictures is what the scanner sees. */
    private fun picture(bitmap: Bitmap) {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        dir.mkdirs()
        // The fixed file name means each call overwrites the previous picture.
        File(dir, "scan.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun scan() {
        activity.scan.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CaptureActivity::class.java.name, started.intent.component!!.className)
        val capture = Robolectric.buildActivity(CaptureActivity::class.java, started.intent).setup().get()
        // receiveResult hands the capture screen's result code and intent back to the transfer
        // screen, as the system would on return.
        shadowOf(activity).receiveResult(started.intent, shadowOf(capture).resultCode, shadowOf(capture).resultIntent)
    }

    @Test
    fun scannedCodeFillsThePhone() {
        open()
        // Both permissions are granted first; without them the scan button goes to the settings
        // page instead, as the last test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        // The QR image encodes the same phone number the field is expected to show after the scan.
        picture(CodeUtils.createImage("13900139000", 300, 300, null))
        scan()
        assertEquals("13900139000", activity.phone.text.toString())
    }

    @Test
    fun scanWithoutCameraOrCodeTellsTheUser() {
        open()
        activity.scan.performClick()
        // Without camera and storage permissions, the click shows a toast and opens this app's
        // details page in system settings rather than the scanner.
        assertEquals("没有权限无法扫描呦", ShadowToast.getTextOfLatestToast())
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        // eraseColor(-1) fills the bitmap with opaque white, giving a picture with no code in it.
        picture(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(-1) })
        scan()
        assertEquals(activity.getString(R.string.code_failed), ShadowToast.getTextOfLatestToast())
        // A failed decode leaves the phone field empty.
        assertEquals("", activity.phone.text.toString())
    }
}
