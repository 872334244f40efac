package com.j176163009.gkv.mvp.view.activity

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.widget.EditText
import android.widget.TextView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.TestDevice
import com.j176163009.gkv.extensions.getString
import com.j176163009.gkv.mvp.view.widget.ConstellationUtil
import com.j176163009.gkv.mvp.view.widget.dialog.BottomChooseAddressDialog
import com.j176163009.gkv.mvp.view.widget.dialog.BottomGenderDialog
import com.j176163009.gkv.mvp.view.widget.dialog.pickShenzhenNanshan
import com.j176163009.gkv.waitUntil
import com.lzy.imagepicker.ui.ImageGridActivity
import kotlinx.android.synthetic.main.activity_personal_info.*
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** J73-J75, J209: the profile shown, edited (gender, birthday, region, signature, avatar) and saved. */
@RunWith(RobolectricTestRunner::class)
class PersonalInfoActivityTest {

    private val accounts = "/api/v1/account/accounts"
    private lateinit var controller: ActivityController<PersonalInfoActivity>
    private lateinit var activity: PersonalInfoActivity

    @Before
    fun setUp() {
        TestBackend.use()
        controller = Robolectric.buildActivity(PersonalInfoActivity::class.java).setup()
        activity = controller.get()
        TestBackend.take("$accounts/get_account")
        waitUntil { activity.nickName.text.toString() == "小屋用户" }
    }

    private fun saved(): JSONObject {
        activity.ensure.performClick()
        return JSONObject(TestBackend.take("$accounts/modify_user").body)
    }

    @Test
    fun profileIsShownThenSavedWithNewNameGenderBirthdayAndRegion() {
        assertEquals("138****8000", activity.phone.text.toString())
        assertEquals("热爱生活", activity.signature.text.toString())
        assertEquals("女", activity.gender.text.toString())
        assertEquals("1995-5-12/金牛座", activity.age.text.toString())
        assertEquals("北京市 北京市 朝阳区", activity.area.text.toString())
        assertEquals("102458", activity.getString("userId"))

        activity.nickName.setText("小屋新名")
        activity.gender.performClick()
        ShadowLooper.idleMainLooper()
        val genders = activity.supportFragmentManager.fragments.filterIsInstance<BottomGenderDialog>().single().dialog!!
        genders.findViewById<TextView>(R.id.boy).performClick()
        assertFalse(genders.isShowing)
        assertEquals("男", activity.gender.text.toString())

        activity.age.performClick()
        val calendar = ShadowDialog.getLatestDialog() as DatePickerDialog
        calendar.updateDate(1992, 7, 15)
        calendar.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("1992-8-15/狮子座", activity.age.text.toString())

        activity.area.performClick()
        pickShenzhenNanshan(activity)
        assertEquals("广东省 深圳市 南山区", activity.area.text.toString())

        val sent = saved()
        assertEquals("https://img.example.com/avatar/102458.jpg", sent.getString("headUrl"))
        assertEquals("小屋新名", sent.getString("userName"))
        assertEquals("1992-8-15", sent.getString("birthday"))
        assertEquals("广东省 深圳市 南山区", sent.getString("region"))
        assertEquals(ConstellationUtil.getAgeByBirthDay(1992, 8, 15).toString(), sent.getString("age"))
        assertEquals("1", sent.getString("gender"))
        waitUntil { activity.isFinishing }
        assertEquals(activity.getString(R.string.update_userInfo_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun unchangedBirthdayIsSentWithItsOwnAgeAndOpensThePickerOnIt() {
        activity.age.performClick()
        val picker = (ShadowDialog.getLatestDialog() as DatePickerDialog).datePicker
        assertEquals(listOf(1995, 4, 12), listOf(picker.year, picker.month, picker.dayOfMonth))
        ShadowDialog.getLatestDialog().dismiss()

        val sent = saved()
        assertEquals("1995-5-12", sent.getString("birthday"))
        assertEquals(ConstellationUtil.getAgeByBirthDay(1995, 5, 12).toString(), sent.getString("age"))
    }

    @Test
    fun newAvatarIsCroppedCompressedUploadedAndSaved() {
        TestDevice.putPicture("IMG_20240613_avatar.jpg")
        activity.head.performClick()
        assertEquals(ImageGridActivity::class.java.name, shadowOf(activity).peekNextStartedActivity().component!!.className)
        TestDevice.answerStarted(activity)

        val upload = TestBackend.take("/api/v1/common/commons/upload_pic")
        assertEquals("module=avatar", upload.query)
        val part = Regex("name=\"file\"; filename=\"([^\"]+)\"").find(upload.body)!!.groupValues[1]
        assertTrue(part.endsWith(".jpg"))
        assertNotEquals("IMG_20240613_avatar.jpg", part)
        waitUntil { heldPicture() == "https://img.example.com/upload/20240613/5f2c1a.jpg" }
        assertEquals("https://img.example.com/upload/20240613/5f2c1a.jpg", saved().getString("headUrl"))
    }

    @Test
    fun signatureIsEditedOnItsScreenAndComesBack() {
        activity.signature.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(UserSignatureActivity::class.java.name, started.component!!.className)
        assertEquals("热爱生活", started.getStringExtra("signature"))

        val editor = Robolectric.buildActivity(UserSignatureActivity::class.java, started).setup().get()
        assertEquals("热爱生活", editor.findViewById<EditText>(R.id.userSignature).text.toString())
        editor.findViewById<EditText>(R.id.userSignature).setText("慢慢来，比较快")
        editor.findViewById<TextView>(R.id.ensure).performClick()
        assertEquals("{\"signature\":\"慢慢来，比较快\"}", TestBackend.take("$accounts/modify_signature").body)
        waitUntil { editor.isFinishing }
        shadowOf(activity).receiveResult(started, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        assertEquals("慢慢来，比较快", activity.signature.text.toString())
    }

    @Test
    fun saveWithoutANetworkKeepsTheScreen() {
        TestBackend.offline {
            activity.ensure.performClick()
            waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.network_wrong) }
        }
        assertFalse(activity.isFinishing)
    }

    /** The gender and region sheets of a screen the system recreates close, as the screen they answered is gone. */
    @Test
    fun sheetsOfARecreatedScreenClose() {
        activity.gender.performClick()
        activity.area.performClick()
        ShadowLooper.idleMainLooper()
        controller.recreate()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf<androidx.fragment.app.Fragment>(), controller.get().supportFragmentManager.fragments
                .filter { it is BottomGenderDialog || it is BottomChooseAddressDialog })
    }

    private fun heldPicture() =
            PersonalInfoActivity::class.java.getDeclaredField("upLoadPic").apply { isAccessible = true }.get(activity)
}
