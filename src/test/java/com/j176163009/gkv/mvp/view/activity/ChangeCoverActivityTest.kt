/*
 * Hands ChangeCoverActivity a picture path, as MineFragment would. The picture must be uploaded as
 * a background under a new file name. The address returned is then stored in the private upLoadPic
 * field, and confirming sends it to modify_background and closes the screen.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.TestDevice
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.activity_change_cover.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** J9: the picture MineFragment hands over is compressed, uploaded and set as the cover. */
@RunWith(RobolectricTestRunner::class)
class ChangeCoverActivityTest {

    @Test
    fun pickedPictureBecomesTheCover() {
        TestBackend.use()
        val picture = TestDevice.putPicture("IMG_20240613_cover.jpg")
        val intent = Intent(RuntimeEnvironment.getApplication(), ChangeCoverActivity::class.java)
                .putExtra("coverImage", picture.path)
        val activity = Robolectric.buildActivity(ChangeCoverActivity::class.java, intent).setup().get()

        val upload = TestBackend.take("/api/v1/common/commons/upload_pic")
        assertEquals("module=background", upload.query)
        // The file name in the multipart header differs from the stored one, which shows a new
        // file was uploaded rather than the picture as given.
        val part = Regex("name=\"file\"; filename=\"([^\"]+)\"").find(upload.body)!!.groupValues[1]
        assertNotEquals(picture.name, part)
        val url = "https://img.example.com/upload/20240613/5f2c1a.jpg"
        // upLoadPic is private, so it is read by reflection on every poll until the upload answer
        // has set it.
        waitUntil { ChangeCoverActivity::class.java.getDeclaredField("upLoadPic").apply { isAccessible = true }.get(activity) == url }

        activity.ensure.performClick()
        // The body is exactly the returned address under the key background.
        assertEquals("{\"background\":\"$url\"}", TestBackend.take("/api/v1/account/accounts/modify_background").body)
        waitUntil { activity.isFinishing }
    }
}
