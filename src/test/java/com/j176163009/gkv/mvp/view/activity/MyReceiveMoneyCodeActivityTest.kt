/*
 * Checks MyReceiveMoneyCodeActivity, which shows the saved phone masked and as a QR code and saves
 * the code as a JPEG when storage is granted. The expected file name holds today's date as
 * yyyyMMdd under PIC_FILE. setUp deletes that file first so a file left by an earlier run cannot
 * pass the checks. decode reads the shown bitmap back with ZXing to prove the code holds the full
 * number.
 */
package com.j176163009.gkv.mvp.view.activity

import android.Manifest
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.j176163009.gkv.extensions.PIC_FILE
import com.j176163009.gkv.extensions.saveValue
import kotlinx.android.synthetic.main.activity_my_receive_money_code.*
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
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** J60: my phone number as a QR code, saved as a picture. */
@RunWith(RobolectricTestRunner::class)
class MyReceiveMoneyCodeActivityTest {

    private lateinit var activity: MyReceiveMoneyCodeActivity
    /**
     * Built from the current date with the same pattern and locale, once per test instance.
     */
    private val saved = File(PIC_FILE, "receive_money" + SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date()) + ".jpg")

    @Before
    fun setUp() {
        RuntimeEnvironment.getApplication().saveValue("phone", "13800138000")
        saved.delete()
        // visible() attaches the activity's window, and idling the main looper lets work posted
        // during start finish before the checks.
        activity = Robolectric.buildActivity(MyReceiveMoneyCodeActivity::class.java).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun decode(bitmap: Bitmap): String {
        // The pixels are copied as ARGB ints. RGBLuminanceSource turns them into grey levels, and
        // HybridBinarizer thresholds those for the reader.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }

    @Test
    fun codeOfMyPhoneIsShownAndSaved() {
        // The middle four digits are masked with asterisks.
        assertEquals("138****8000", activity.phone.text.toString())
        assertEquals("13800138000", decode((activity.receiveMoneyCode.drawable as BitmapDrawable).bitmap))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        activity.ensure.performClick()
        assertTrue(saved.length() > 0)
        assertEquals("图片已保存至：" + saved.absolutePath, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun noStorageNoPicture() {
        // No permission was granted, so the tap only toasts and no file is written.
        activity.ensure.performClick()
        assertEquals("没有权限无法保存呦", ShadowToast.getTextOfLatestToast())
        assertFalse(saved.exists())
    }
}
