/*
 * Shows and edits the signed-in user's profile: avatar, nickname, signature, gender, birthday and
 * region. On creation it asks the presenter for the account, and the setAccount callback fills the
 * views and seeds the birthday fields. Gender and region come back from bottom dialogs through
 * listener callbacks, and the signature comes back from another screen through onActivityResult. A
 * picked avatar is compressed and uploaded as multipart, and the string handed to setUpLoadPic
 * becomes the avatar value. The confirm button then turns every field into one JSON body for
 * modify_user, with upLoadPic, startTime, sign and mYear/mMonth/mDay as the state these paths
 * share.
 */
package com.j176163009.gkv.mvp.view.activity

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.extensions.maskMobile
import com.j176163009.gkv.mvp.contact.PersonalInfoContact
import com.j176163009.gkv.mvp.model.callback.ImageCompressCallBack
import com.j176163009.gkv.mvp.model.entity.UserInfo
import com.j176163009.gkv.mvp.presenter.PersonalInfoPresenter
import com.j176163009.gkv.mvp.view.widget.ConstellationUtil
import com.j176163009.gkv.mvp.view.widget.ImageUtil
import com.j176163009.gkv.mvp.view.widget.dialog.BottomChooseAddressDialog
import com.j176163009.gkv.mvp.view.widget.dialog.BottomGenderDialog
import com.lzy.imagepicker.GlideImageLoader
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.view.CropImageView

import java.io.File
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_personal_info.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.jetbrains.anko.startActivityForResult

class PersonalInfoActivity : BaseActivity<PersonalInfoPresenter>(), PersonalInfoContact.View,
    BottomChooseAddressDialog.OnAddressPickerSureListener, BottomGenderDialog.OnItemClickListener {
    override fun onChooseGenderClick(genderStr: String) {
        gender.text = genderStr
    }

    override fun onSureClick(
        mProviceName: String,
        mProviceId: String,
        mCityName: String,
        mCityId: String,
        mDistrictName: String,
        mDistrictId: String
    ) {
        // Only the names are joined with spaces; the ids are dropped, so the save request sends
        // just this displayed text as the region.
        area.text = "$mProviceName $mCityName $mDistrictName"
    }


    override fun setAccount(data: UserInfo) {

        Glide.with(this)
                .load(data.headUrl)
                .circleCrop()
                .placeholder(resources.getDrawable(R.drawable.placeholder))
                .into(headPic)

        // Keeping the loaded URL means saving without picking a new image resends the current
        // avatar.
        upLoadPic = data.headUrl
        // Keeps the first 3 and the last characters from index 7 on, so "13812345678" shows as
        // "138****5678"; a null mobile counts as empty, and missing parts are left out.
        phone.text = data.mobile.orEmpty().maskMobile()
        nickName.setText(data.userName)
        signature.text = data.signature ?: ""
        gender.text = setSex(data.gender ?: "")
        if (data.birthday != null) {
            // Shown as "birthday/constellation", the same format the date picker writes.
            age.text = "${data.birthday}/${setConstellation(data.birthday)}"
        }
        sign = data.signature ?: ""
        startTime = data.birthday ?: ""
        // Fields are overwritten only when the birthday has at least three dash parts. For
        // example, "1990-05-20" gives mYear 1990, mMonth 4 (0-based, as Calendar and
        // DatePickerDialog expect) and mDay 20; otherwise the values set by setTimeState stay.
        startTime.split("-").takeIf { it.size > 2 }?.let {
            mYear = it[0].toInt(); mMonth = it[1].toInt() - 1; mDay = it[2].toInt()
        }
        area.text = data.region ?: ""

        nickName.setSelection(nickName.text.length);
    }

    /**
     * Uses the month and day as written (1-based). A null birthday, or one with fewer than three
     * dash parts, yields "".
     */
    private fun setConstellation(birthday:String?):String{
        if(birthday!=null){
            val split = birthday.split("-")
            if(split.size>2)
                return ConstellationUtil.getConstellation(split[1].toInt(),split[2].toInt())
        }else{
            return ""
        }
        return ""
    }

    /**
     * Turns the server's gender code into the label shown; setGender does the reverse, mapping any
     * other label, the empty one included, to "3".
     */
    private fun setSex(sex: String):String{
        return when (sex) {
            "1" -> {
                "男"
            }
            "2" -> {
                "女"
            }
            else ->{
                ""
            }
        }
    }

    /**
     * The image load is skipped while the activity is finishing, but the URL is still kept for the
     * next save.
     */
    override fun setUpLoadPic(upLoadPic: String) {
        if (!isFinishing) {
            Glide.with(this)
                .load(upLoadPic)
                .circleCrop()
                .placeholder(resources.getDrawable(R.drawable.placeholder))
                .into(headPic)
        }
        this.upLoadPic = upLoadPic
    }


    override fun getLayoutId() = R.layout.activity_personal_info

    /**
     * Request code for the signature screen, whose result is accepted only with resultCode 2.
     */
    val REQUEST_SIGN_CODE = 4444

    /**
     * Birthday fields shared by the date picker and the age sent on save; mMonth is 0-based.
     */
    var mYear: Int? = null
    var mMonth: Int? = null
    var mDay: Int? = null

    private var sign: String = ""

    private var upLoadPic: String = ""

    private var images: ArrayList<ImageItem>? = null

    override fun initView() {

        changeActionBarColor()

        setUserInfo()
        setClick()

    }


    private fun setUserInfo() {
        val map = LinkedHashMap<String, String>()
        // An empty map is sent; the account arrives later through setAccount.
        mPresenter?.getAccount(map)

    }


    private fun changeActionBarColor() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
        setStatusBarColor(resources.getColor(R.color.white), 0, this, true)
    }

    /**
     * Birthday string sent on save, either the server's value or the picker's "year-month-day"
     * without zero padding, such as "1990-5-20".
     */
    var startTime = ""
    private fun setClick() {
        setTimeState()
        clear.setOnClickListener {
            nickName.setText("")
        }

        signature.setOnClickListener {
            // Passes the current signature in, and the edited one returns under the same
            // "signature" key.
            startActivityForResult<UserSignatureActivity>(REQUEST_SIGN_CODE, "signature" to sign)
        }

        gender.setOnClickListener {
            // The dialog reports the choice through onChooseGenderClick, which only updates the
            // label until save.
            var genderType = BottomGenderDialog(this@PersonalInfoActivity)
            genderType.show(supportFragmentManager, "")
            genderType.setOnDisTributeWaySure(this@PersonalInfoActivity)
        }

        area.setOnClickListener {
            var addressPickerDialog = BottomChooseAddressDialog(this@PersonalInfoActivity)
            addressPickerDialog.show(supportFragmentManager, "")
            addressPickerDialog.setOnAddressPickerSure(this@PersonalInfoActivity)
        }

        head.setOnClickListener {
            val imagePicker =
                ImagePicker.getInstance()
            // The singleton picker is reconfigured on each click for single selection with a
            // circular crop, an 800x800 focus box and 1000x1000 output.
            imagePicker.imageLoader =
                GlideImageLoader()
            //显示拍照按钮
            imagePicker.isShowCamera = true
            //允许裁剪（单选才有效）
            imagePicker.isCrop = true
            //是否按矩形区域保存
            imagePicker.isSaveRectangle = true
            //是否多选
            imagePicker.isMultiMode = false
            //裁剪框的形状
            imagePicker.style = CropImageView.Style.CIRCLE
            imagePicker.focusWidth = 800
            imagePicker.focusHeight = 800
            imagePicker.outPutX = 1000
            imagePicker.outPutY = 1000
            val intent = Intent(this@PersonalInfoActivity, ImageGridActivity::class.java)
            // The previous selection is passed so the grid can show it as chosen.
            intent.putExtra(ImageGridActivity.EXTRAS_IMAGES, images)

            // Request code 100 is matched again in onActivityResult.
            startActivityForResult(intent, 100)
        }

        ensure.setOnClickListener {
            val sex = gender.text.toString()
            val map = LinkedHashMap<String, String>()
            map["headUrl"] = upLoadPic
            map["userName"] = nickName.text.toString()
            map["birthday"] = startTime
            map["region"] = area.text.toString()
            // The birthday's fields (the server's, or the last pick); mMonth is 0-based.
            map["age"] = ConstellationUtil.getAgeByBirthDay(mYear
                ?: 0, (mMonth ?: 0) + 1, mDay ?: 0).toString()
            // Converts the displayed label back to the server's gender code.
            map["gender"] = setGender(sex)
            // Gson writes the map as one JSON object in insertion order.
            val body =
                RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
            mPresenter?.modify_user(body)

        }


    }

    private fun setGender(gender:String):String{
        return when (gender) {
            "男" -> {
                "1"
            }
            "女" -> {
                "2"
            }
            else -> {
                "3"
            }
        }
    }

    private fun setTimeState() {
        var calendar = Calendar.getInstance()
        mYear = calendar.get(Calendar.YEAR)
        mMonth = calendar.get(Calendar.MONTH)
        mDay = calendar.get(Calendar.DAY_OF_MONTH)
        // Defaults to today's date so the non-null assertions in the date dialog hold even when no
        // birthday was loaded.
        setTimeClick(age)

    }

    private fun setTimeClick(view: TextView) {
        view.setOnClickListener {
            val dialog = DatePickerDialog(
                this,
                R.style.MyDatePickerDialogTheme,
                DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    var mon = (month + 1)
                    // The picker's month is 0-based, so picking 20 May 1990 passes month 4 and
                    // gives "1990-5-20".
                    startTime = "$year-$mon-$dayOfMonth"
                    view.text = "$startTime/${ConstellationUtil.getConstellation(mon,dayOfMonth)}"

                    // Storing the pick makes the dialog reopen on it and the saved age follow it.
                    mYear = year
                    mMonth = month
                    mDay = dayOfMonth

                },
                mYear!!,
                mMonth!!,
                mDay!!
            )
            dialog.show()
        }
    }

    override fun initPresenter() = PersonalInfoPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The image picker reports success with its own result code instead of RESULT_OK.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                images =
                    data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                if (requestCode == 100) {
                    // Single-select mode means the first item is the chosen image.
                    val path = images!![0].path
                    setCompress(path, "headPic")

                }
            }
        } else if (requestCode == REQUEST_SIGN_CODE && resultCode == 2) {
            // A missing extra clears the signature to an empty string.
            sign = data?.getStringExtra("signature") ?: ""
            signature.text = sign

        }
    }


    /**
     * On success the compressed file is uploaded as form field "file" with type "image/png" and
     * the "avatar" tag. onFailure does nothing, so the avatar value stays unchanged.
     */
    private fun setCompress(path: String, productImg: String) {
        ImageUtil.luBanCompress(
            this,
            path,
            productImg,
            object : ImageCompressCallBack {
                override fun onSucceed(filePath: String) {
                    val file = File(filePath)
                    val requestBody = RequestBody.create("image/png".toMediaTypeOrNull(), file)
                    val part = MultipartBody.Part.createFormData("file", file.name, requestBody)
                    mPresenter?.upLoadIdCard(part, "avatar")
                }

                override fun onFailure(msg: String) {

                }
            })
    }


}
