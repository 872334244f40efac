/*
 * Drives a merchant entry application form: it loads goods categories, entry configuration and any
 * earlier application through the presenter, then either leaves the form open for a first
 * submission or refills it and shows review progress. Control moves in a chain: initData asks for
 * categories, setRewardLists fills the spinner and asks for configuration, setEnterConfigData asks
 * for the earlier detail, and setEnterDetailData or setHaveNoEnterIn then sets the mode. Each
 * image slot is picked or photographed, shown at once, and handed to compression with a type tag.
 * setUpLoadPic matches that tag to store the result in the slot's upLoad field and set its flag.
 */
package com.j176163009.gkv.mvp.view.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.AdapterView
import android.widget.TextView
import com.baidu.ocr.ui.camera.CameraActivity
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.extensions.setInputBg
import com.j176163009.gkv.extensions.setInputEnable
import com.j176163009.gkv.extensions.setVisibility
import com.j176163009.gkv.mvp.contact.ApplyMoveIntContact
import com.j176163009.gkv.mvp.model.entity.EnterConfigData
import com.j176163009.gkv.mvp.model.entity.EnterData
import com.j176163009.gkv.mvp.model.entity.EnterDetail
import com.j176163009.gkv.mvp.model.entity.TopLists
import com.j176163009.gkv.mvp.presenter.ApplyMoveInPresenter
import com.j176163009.gkv.mvp.view.adapter.MySpinnerAdapter
import com.j176163009.gkv.mvp.view.widget.DataFileUtil
import com.j176163009.gkv.mvp.view.widget.ImageUtil
import com.j176163009.gkv.mvp.view.widget.MaskingProgressView
import com.j176163009.gkv.mvp.view.widget.translatToNumber
import com.lzy.imagepicker.GlideImageLoader
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.view.CropImageView
import kotlinx.android.synthetic.main.activity_apply_move_in.*
import kotlinx.android.synthetic.main.activity_apply_move_in.view.*
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.jetbrains.anko.startActivity

/**
 * The view side of ApplyMoveIntContact. Presenter results arrive through the overridden set*
 * methods, and form state is kept in public fields (upLoad values, goodCateId, image flags) that
 * other classes can read.
 */
class ApplyMoveInActivity : BaseActivity<ApplyMoveInPresenter>(), ApplyMoveIntContact.View {

    /**
     * Both ID card sides share this one request code; onActivityResult tells them apart by the
     * content type the camera screen returns.
     */
    private val REQUEST_CODE_CAMERA = 102
    /**
     * Type tags that travel through compression and are matched in setUpLoadPic. Each must stay
     * distinct, because the when there takes the first equal branch, so two equal tags would send
     * both uploads into one field.
     */
    private var headImgs = "headImg"
    private var productType1 = "productImg1"
    private var productType2 = "productImg2"
    private var productType3 = "productImg3"
    private var businessImg1 = "businessImg1"
    private var idCardFront = "idCard_front"
    private var idCardBack = "idCard_back"

    /**
     * Uploaded image value for each slot; each stays empty until an upload result or a refilled
     * earlier application sets it.
     */
    var upLoadFront = ""
    var upLoadHead = ""
    var upBusinessImg = ""
    var upLoadBack = ""
    var upLoadPic1 = ""
    var upLoadPic2 = ""
    var upLoadPic3 = ""
    /**
     * Pledge amount from the entry configuration, kept as text and shown in the pledge label.
     */
    var dxtOfNumbers = ""

    var adapter: MySpinnerAdapter? = null
    /**
     * Categories in spinner order. Index i here is row i in the spinner, which is how
     * setEnterDetailData and the selection listener map rows to category ids.
     */
    private var datas: MutableList<TopLists> = arrayListOf()
    /**
     * Category id of the selected spinner row; it stays 0 until a selection event runs.
     */
    var goodCateId = 0


    /**
     * Each flag turns true once its slot has an image. setUpLoadPic sets them one at a time, and a
     * rejected application (state 4) sets all of them together, because its earlier images are
     * refilled.
     */
    var bussinessPic = false
    var card_back = false
    var card_front = false
    var headPic = false
    var product1 = false
    var product2 = false
    var product3 = false

    override fun getLayoutId() = R.layout.activity_apply_move_in

    override fun initPresenter() = ApplyMoveInPresenter(this)

    /**
     * Runs from onCreate after super.onCreate. It sets up the toolbar and status bar, then starts
     * the chain of presenter requests.
     */
    override fun initView() {
        changeActionBarColor()
        initData()
    }

    private fun initData() {
        // First request of the chain, sent with an empty parameter map.
        mPresenter?.goods_category_list(mutableMapOf())
    }

    val handler = ApplyMoveInActivityHandler(this)

    private fun changeActionBarColor() {
        toolbar.setNavigationOnClickListener { finish() }
        setStatusBarColor(
            resources.getColor(R.color.white),
            0, this, true
        )
    }

    /**
     * The configuration is requested from initEnteringInfo, which runs only after setRewardLists
     * has stored datas. The earlier-application request made here therefore starts with the
     * category list already in place.
     */
    override fun setEnterConfigData(configData: EnterData, data: EnterConfigData) {
        getEnteringDetail()
        dxtOfNumbers = configData.dxtOfNumbers
        dxtOfNumber.text = "商户入驻申请需抵押"+dxtOfNumbers+"DXT"
    }

    private fun getEnteringDetail() {
        // The body is an empty JSON object: Gson turns the empty map into "{}", sent as UTF-8
        // JSON.
        mPresenter?.get_entering_detail(
            Gson().toJson(
                mutableMapOf<String, String>()
            )
            .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        )
    }

    /**
     * Stores an upload result under its type tag. The tags are the strings setCompress passes to
     * the compression callback as productType. For example, request code 200 passes "productImg1",
     * so a matching result lands in upLoadPic1 and sets product1. An unknown tag matches no branch
     * and changes nothing.
     */
    override fun setUpLoadPic(upLoadPic: String, upLoadType: String) {
        when (upLoadType) {
            headImgs -> {
                upLoadHead = upLoadPic
                headPic = true
            }

            businessImg1 -> {
                upBusinessImg = upLoadPic
                bussinessPic = true
            }

            productType1 -> {
                upLoadPic1 = upLoadPic
                product1 = true
            }

            productType2 -> {
                upLoadPic2 = upLoadPic
                product2 = true
            }

            productType3 -> {
                upLoadPic3 = upLoadPic
                product3 = true
            }
            idCardFront -> {
                upLoadFront = upLoadPic
                card_front = true
            }

            idCardBack -> {
                upLoadBack = upLoadPic
                card_back = true
            }
        }
    }

    override fun setEnterDetailData(data: EnterDetail) {
        // Selects the spinner row whose category id matches the application. If datas is empty or
        // no id matches, the spinner keeps its current row.
        for (i in datas.indices) {
            if (data.goodsCateId == datas[i].id) {
                spinner.setSelection(i)
                break
            }
        }
        // Applies the review mode before the fields are refilled. In state 4 this also installs
        // the image click handlers and the update submit listener.
        setExamineResult(data.state, data.reason, data.id,data.isDisplay)
        // Only indexes 0 to 2 fill form fields; the when skips any product after the third.
        for (i in data.enteringProduct.indices) { //回填商户信息
                when (i) {
                    0 -> {
                        upLoadPic1 = data.enteringProduct[0].productImg
                        productName1.setText(data.enteringProduct[0].productName)
                        sellingPoint1.setText(data.enteringProduct[0].sellingPoint)
                        productPrice1.setText(data.enteringProduct[0].productPrice.translatToNumber)
                    }
                    1 -> {
                        upLoadPic2 = data.enteringProduct[1].productImg ?: ""
                        productName2.setText(data.enteringProduct[1].productName)
                        sellingPoint2.setText(data.enteringProduct[1].sellingPoint)
                        productPrice2.setText(data.enteringProduct[1].productPrice.translatToNumber)
                    }
                    2 -> {
                        upLoadPic3 = data.enteringProduct[2].productImg
                        productName3.setText(data.enteringProduct[2].productName)
                        sellingPoint3.setText(data.enteringProduct[2].sellingPoint)
                        productPrice3.setText(data.enteringProduct[2].productPrice.translatToNumber)
                    }
                }

                // Starts no Glide image loads once the activity is finishing.
                if (!isFinishing) {
                    Glide.with(this).load(upLoadPic1)
                        .into(productImg1)
                    Glide.with(this).load(upLoadPic2)
                        .into(productImg2)
                    Glide.with(this).load(upLoadPic3)
                        .into(productImg3)
                    // ID card images are used only when both sides are present. With fewer than
                    // two entries, the ID card slots and upLoadFront/upLoadBack keep their current
                    // values.
                    if (data.enteringIdCard != null && data.enteringIdCard.size > 1) {
                        Glide.with(this).load(data.enteringIdCard[0]).into(idCard_front)
                        Glide.with(this).load(data.enteringIdCard[1]).into(idCard_back)
                        upLoadFront = data.enteringIdCard[0] ?: ""
                        upLoadBack = data.enteringIdCard[1] ?: ""
                    }

                    Glide.with(this)
                        .load(data.headImg ?: "")
                        .into(headImg)
                    Glide.with(this).load(data.businessLicenseImg ?: "")
                        .into(businessImg)
                }
                companyName.setText(data.companyName)
                inviteCode.setText(data.recommendInviteCode ?: "")
                goodsBrand.setText(data.goodsBrand)
                deliveryCycle.setText(data.deliveryCycle)
                name.setText(data.name)
                mobile.setText(data.mobile)
                email.setText(data.email)
                // Keeps the stored head and license values equal to the refilled images, so a
                // resubmission carries them without new picks.
                upLoadHead = data.headImg ?: ""
                upBusinessImg = data.businessLicenseImg ?: ""
                voteRewardToken.setText((data.voteRewardToken ?: "").translatToNumber)
                pullVoteToken.setText((data.pullVoteToken ?: "").translatToNumber)
                totalToken.setText((data.totalToken ?: "").translatToNumber)
            }

    }

    /**
     * Maps the review state to the progress header and the form lock. States 1 to 3 lock every
     * input, the spinner and the submit button, and differ only in how many steps are coloured
     * green. State 4 reopens the form in update mode. Any other state shows the header but changes
     * nothing else.
     */
    private fun setExamineResult(state: Int, reason: String?, id: Int, isDisplay: String?) {
        setVisibility(VISIBLE, review_progress)
        when (state) {
            // State 1: step one is green, steps two and three are gray, and only the first waiting
            // label is highlighted.
            1 -> {
                ensureEnter.isEnabled = false
                window.decorView.setInputEnable(false)
                window.decorView.setInputBg(false)
                footer1.background = resources.getDrawable(R.drawable.shape_rectangle_move_in_unclick)
                footer2.background = resources.getDrawable(R.drawable.shape_rectangle_move_in_unclick)
                footer3.background = resources.getDrawable(R.drawable.shape_rectangle_move_in_unclick)
                spinner.isEnabled = false
                setVisibility(
                    VISIBLE,
                    review_progress.audit_first,
                    review_progress.omit_first,
                    review_progress.audit_second,
                    review_progress.omit_second,
                    review_progress.audit_third,
                    review_progress.audit_wait_first
                )
                review_progress.audit_wait_second.setTextColor(resources.getColor(R.color.gray_text_color))
                review_progress.audit_first.setTextColor(resources.getColor(R.color.green))
                review_progress.audit_wait_first.setTextColor(resources.getColor(R.color.light_green))
                val topAudit1 = resources.getDrawable(R.drawable.audit_first_green)
                val topAudit2 = resources.getDrawable(R.drawable.audit_second_gray)
                val topAudit3 = resources.getDrawable(R.drawable.audit_third_gray)
                setTopDrawable(review_progress.audit_first, topAudit1)
                setTopDrawable(review_progress.audit_second, topAudit2)
                setTopDrawable(review_progress.audit_third, topAudit3)
                val topOmit1 = resources.getDrawable(R.drawable.omit_green)
                val topOmit2 = resources.getDrawable(R.drawable.omit_gray)
                setBottomDrawble(review_progress.omit_first, topOmit1)
                setBottomDrawble(review_progress.omit_second, topOmit2)
            }

            // State 2: steps one and two are green, both waiting labels are highlighted, and step
            // three stays gray.
            2 -> {
                ensureEnter.isEnabled = false
                window.decorView.setInputEnable(false)
                window.decorView.setInputBg(false)
                footer1.background = resources.getDrawable(R.drawable.shape_rectangle_move_in_unclick)
                footer2.background = resources.getDrawable(R.drawable.shape_rectangle_move_in_unclick)
                footer3.background = resources.getDrawable(R.drawable.shape_rectangle_move_in_unclick)
                spinner.isEnabled = false
                setVisibility(
                    VISIBLE,
                    review_progress.audit_first,
                    review_progress.omit_first,
                    review_progress.audit_second,
                    review_progress.omit_second,
                    review_progress.audit_third,
                    review_progress.audit_wait_first,
                    review_progress.audit_wait_second
                )
                review_progress.audit_second.setTextColor(resources.getColor(R.color.green))
                review_progress.audit_first.setTextColor(resources.getColor(R.color.green))
                review_progress.audit_wait_first.setTextColor(resources.getColor(R.color.light_green))
                review_progress.audit_wait_second.setTextColor(resources.getColor(R.color.light_green))
                val topAudit1 = resources.getDrawable(R.drawable.audit_first_green)
                val topAudit2 = resources.getDrawable(R.drawable.audit_second_green)
                val topAudit3 = resources.getDrawable(R.drawable.audit_third_gray)
                setTopDrawable(review_progress.audit_first, topAudit1)
                setTopDrawable(review_progress.audit_second, topAudit2)
                setTopDrawable(review_progress.audit_third, topAudit3)
                val topOmit1 = resources.getDrawable(R.drawable.omit_green)
                val topOmit2 = resources.getDrawable(R.drawable.omit_green)
                setBottomDrawble(review_progress.omit_first, topOmit1)
                setBottomDrawble(review_progress.omit_second, topOmit2)

            }

            // State 3: all three steps are green, step three shows the passed label, and the
            // reason area is reused to show a fixed notice in green on a light green background.
            3 -> {
                window.decorView.setInputEnable(false)
                window.decorView.setInputBg(false)
                ensureEnter.isEnabled = false
                footer1.background = resources.getDrawable(R.drawable.shape_rectangle_move_in_unclick)
                footer2.background = resources.getDrawable(R.drawable.shape_rectangle_move_in_unclick)
                footer3.background = resources.getDrawable(R.drawable.shape_rectangle_move_in_unclick)
                spinner.isEnabled = false
                setVisibility(
                    VISIBLE,
                    review_progress.audit_first,
                    review_progress.omit_first,
                    review_progress.audit_second,
                    review_progress.omit_second,
                    review_progress.audit_third,
                    audit_failed_reason
                )
                review_progress.audit_first.setTextColor(resources.getColor(R.color.green))
                review_progress.audit_second.setTextColor(resources.getColor(R.color.green))
                review_progress.audit_third.setTextColor(resources.getColor(R.color.green))
                review_progress.audit_wait_first.setTextColor(resources.getColor(R.color.light_green))
                review_progress.audit_wait_second.setTextColor(resources.getColor(R.color.light_green))
                review_progress.audit_third.setText("审核通过")
                review_progress.audit_failed_reason.text =
                    "平台将以短信的形式告知您具体详情，请注意查收。"
                review_progress.audit_failed_reason.setTextColor(resources.getColor(R.color.green))
                review_progress.audit_failed_reason.background =
                    resources.getDrawable(R.drawable.shape_light_green_radius)
                val topAudit1 = resources.getDrawable(R.drawable.audit_first_green)
                val topAudit2 = resources.getDrawable(R.drawable.audit_second_green)
                val topAudit3 = resources.getDrawable(R.drawable.audit_third_success)
                setTopDrawable(review_progress.audit_first, topAudit1)
                setTopDrawable(review_progress.audit_second, topAudit2)
                setTopDrawable(review_progress.audit_third, topAudit3)
                val topOmit1 = resources.getDrawable(R.drawable.omit_green)
                val topOmit2 = resources.getDrawable(R.drawable.omit_green)
                setBottomDrawble(review_progress.omit_first, topOmit1)
                setBottomDrawble(review_progress.omit_second, topOmit2)
            }

            // State 4: the application did not pass. The inputs, spinner and image slots are
            // unlocked, every image flag is set because the earlier images are kept, and submit is
            // wired as an "update" of this id.
            4 -> {

                ensureEnter.isEnabled = true
                product1 = true
                product2 = true
                product3 = true
                card_front = true
                card_back = true
                bussinessPic = true
                headPic = true
                // isDisplay "2" collapses the middle step: omit_first, audit_second and
                // center_hint1 become GONE, while audit_wait_second becomes INVISIBLE so it still
                // takes up space in the layout. "1" shows the full three-step row. Any other value
                // leaves visibility as it was.
                if (isDisplay == "2") {
                    setVisibility(
                        VISIBLE,
                        review_progress.audit_first,
                        review_progress.omit_second,
                        review_progress.audit_third,
                        review_progress.audit_failed_reason
                    )
                    setVisibility(
                        GONE,
                        review_progress.omit_first,
                        review_progress.audit_second,
                        review_progress.center_hint1
                    )
                    setVisibility(INVISIBLE, review_progress.audit_wait_second)

                } else if (isDisplay == "1") {
                    setVisibility(
                        VISIBLE,
                        review_progress.audit_first,
                        review_progress.omit_first,
                        review_progress.audit_second,
                        review_progress.omit_second,
                        review_progress.audit_third,
                        review_progress.audit_failed_reason
                    )
                }
                window.decorView.setInputEnable(true)
                window.decorView.setInputBg(true)
                footer1.background = resources.getDrawable(R.drawable.shape_rectangle_move_in)
                footer2.background = resources.getDrawable(R.drawable.shape_rectangle_move_in)
                footer3.background = resources.getDrawable(R.drawable.shape_rectangle_move_in)
                spinner.isEnabled = true
                review_progress.audit_third.setText("审核不通过")
                // reason may be null; TextView treats a null text as empty.
                audit_failed_reason.text = reason
                review_progress.audit_wait_first.setTextColor(resources.getColor(R.color.gray_text_color))
                review_progress.audit_wait_second.setTextColor(resources.getColor(R.color.gray_text_color))
                review_progress.audit_third.setTextColor(resources.getColor(R.color.pink_money_color))
                review_progress.audit_first.setTextColor(resources.getColor(R.color.gray_text_color))
                val topAudit1 = resources.getDrawable(R.drawable.audit_first_gray)
                val topAudit2 = resources.getDrawable(R.drawable.audit_second_gray)
                val topAudit3 = resources.getDrawable(R.drawable.audit_third_failed)
                setTopDrawable(review_progress.audit_first, topAudit1)
                setTopDrawable(review_progress.audit_second, topAudit2)
                setTopDrawable(review_progress.audit_third, topAudit3)
                val topOmit1 = resources.getDrawable(R.drawable.omit_gray)
                val topOmit2 = resources.getDrawable(R.drawable.omit_gray)
                setBottomDrawble(review_progress.omit_first, topOmit1)
                setBottomDrawble(review_progress.omit_second, topOmit2)
                setClick()
                setEnsureClick("update", id)
            }
        }
    }

    /**
     * setCompoundDrawables draws a drawable only within its bounds, so the bounds are set to the
     * drawable's minimum size first; without them the icon would have zero size. The drawable is
     * placed below the text.
     */
    private fun setBottomDrawble(textView: TextView, topOmit1: Drawable) {
        topOmit1.setBounds(0, 0, topOmit1.minimumWidth, topOmit1.minimumHeight)
        textView.setCompoundDrawables(null, null, null, topOmit1)
    }

    private fun setTopDrawable(textView: TextView, topDrawable: Drawable?) {
        // Throws if a null drawable is passed. Otherwise it uses the same bounds step as
        // setBottomDrawble and places the drawable above the text.
        topDrawable!!.setBounds(0, 0, topDrawable.minimumWidth, topDrawable.minimumHeight)
        textView.setCompoundDrawables(null, topDrawable, null, null)
    }


    /**
     * After a successful commit, opens MortgageSuccessActivity and finishes this form, so going
     * back does not return to it.
     */
    override fun setCommitSuccess() {
        startActivity<MortgageSuccessActivity>()
        finish()
    }

    /**
     * No earlier application exists. Hides the review header, enables the image slots, wires
     * submit as a fresh "commit" with id 0, and prefills the invite code from the launching
     * intent, or empty if there is none.
     */
    override fun setHaveNoEnterIn() {
        setVisibility(GONE, review_progress)
        setClick()
        setEnsureClick("commit", 0)
        inviteCode.setText(intent.getStringExtra("inviteCode") ?: "")
    }

    /**
     * type is "commit" or "update", as passed by the two callers; id is the application id for an
     * update and 0 for a commit.
     */
    private fun setEnsureClick(type: String, id: Int) {
        ensureEnter.setOnClickListener(
            ApplyMoveInActivityEnsureClickListener(
                this,
                type,
                id
            )
        )
    }

    /**
     * Configures the shared ImagePicker instance, then each slot sets its crop options again on
     * click. The business license click turns cropping off, and that setting stays on the shared
     * instance until another click turns it back on. Request codes 100 to 500 tell
     * onActivityResult which slot was picked.
     */
    private fun setClick() {
        val imagePicker = ImagePicker.getInstance()
        imagePicker.imageLoader = GlideImageLoader()
        imagePicker.isShowCamera = true
        imagePicker.isMultiMode = false
        // Rectangle crop with an 800x800 focus area; the output is 1000x1000.
        headImg.setOnClickListener {
            imagePicker.isCrop = true
            imagePicker.style =
                CropImageView.Style.RECTANGLE
            imagePicker.focusWidth = 800
            imagePicker.focusHeight = 800
            imagePicker.outPutX = 1000
            imagePicker.outPutY = 1000
            val intent = Intent(this@ApplyMoveInActivity, ImageGridActivity::class.java)
            startActivityForResult(intent, 100)
        }
        productImg1.setOnClickListener {
            imagePicker.isCrop = true
            imagePicker.style =
                CropImageView.Style.RECTANGLE
            imagePicker.focusWidth = 800
            imagePicker.focusHeight = 800
            imagePicker.outPutX = 1000
            imagePicker.outPutY = 1000
            val intent = Intent(this@ApplyMoveInActivity, ImageGridActivity::class.java)
            startActivityForResult(intent, 200)
        }
        productImg2.setOnClickListener {
            imagePicker.isCrop = true
            imagePicker.style =
                CropImageView.Style.RECTANGLE
            imagePicker.focusWidth = 800
            imagePicker.focusHeight = 800
            imagePicker.outPutX = 1000
            imagePicker.outPutY = 1000
            val intent = Intent(this@ApplyMoveInActivity, ImageGridActivity::class.java)
            startActivityForResult(intent, 300)
        }
        productImg3.setOnClickListener {
            imagePicker.isCrop = true
            imagePicker.style =
                CropImageView.Style.RECTANGLE
            imagePicker.focusWidth = 800
            imagePicker.focusHeight = 800
            imagePicker.outPutX = 1000
            imagePicker.outPutY = 1000
            val intent = Intent(this@ApplyMoveInActivity, ImageGridActivity::class.java)
            startActivityForResult(intent, 400)
        }
        // The business license is picked without cropping.
        businessImg.setOnClickListener {
            imagePicker.isCrop = false
            val intent = Intent(this@ApplyMoveInActivity, ImageGridActivity::class.java)
            startActivityForResult(intent, 500)
        }

        // ID card shots use the camera screen with an output file from DataFileUtil. The content
        // type extra tells the result handler which side was taken.
        idCard_front.setOnClickListener {
            val intent = Intent(this@ApplyMoveInActivity, CameraActivity::class.java)
            val file = DataFileUtil.getSaveFile(application)
            intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, file.absolutePath)
            intent.putExtra(
                CameraActivity.KEY_CONTENT_TYPE,
                CameraActivity.CONTENT_TYPE_ID_CARD_FRONT
            )
            startActivityForResult(intent, REQUEST_CODE_CAMERA)
        }
        idCard_back.setOnClickListener {
            val intent = Intent(this@ApplyMoveInActivity, CameraActivity::class.java)
            val file = DataFileUtil.getSaveFile(application)
            intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, file.absolutePath)
            intent.putExtra(
                CameraActivity.KEY_CONTENT_TYPE,
                CameraActivity.CONTENT_TYPE_ID_CARD_BACK
            )
            startActivityForResult(intent, REQUEST_CODE_CAMERA)
        }
    }

    /**
     * Keeps the category list, fills the spinner, then requests the entry configuration. Because
     * of this order, datas is filled before setEnterDetailData looks up the category.
     */
    override fun setRewardLists(data: List<TopLists>) {
        datas = data.toMutableList()
        initSpinner(datas)
        initEnteringInfo(datas)
    }

    private fun initEnteringInfo(data: MutableList<TopLists>) {
        mPresenter?.getEnteringConfigInfo(mutableMapOf(), data)
    }


    /**
     * Titles are added in list order, so spinner position p is title[p], and that entry's id
     * becomes goodCateId.
     */
    private fun initSpinner(title: MutableList<TopLists>) {
        val titleList = arrayListOf<String>()
        for (lists in title) {
            titleList.add(lists.title)
        }
        adapter = MySpinnerAdapter(this, titleList)
        spinner.adapter = adapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // The !! works because adapter is assigned just above, before the listener is set
                // and can fire.
                adapter!!.setClickPosition(position)
                goodCateId = title[position].id
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Picker results are recognised by the picker's result code first; the request code then
        // picks the slot. items[0] is used because multi-select is off.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {
                val items =
                    data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                when (requestCode) {
                    100 -> {
                        setCompress(items[0].path, headImgs, headImgs, headImg)
                    }
                    200 -> {
                        setCompress(items[0].path, productType1, productType1, productImg1)
                    }
                    300 -> {
                        setCompress(items[0].path, productType2, productType2, productImg2)
                    }
                    400 -> {
                        setCompress(items[0].path, productType3, productType3, productImg3)
                    }
                    500 ->
                        setCompress(items[0].path, businessImg1, businessImg1, businessImg)
                }
            }
        } else if (requestCode == REQUEST_CODE_CAMERA) {
            // Camera results are read from the same DataFileUtil.getSaveFile location the click
            // handlers passed as the output path. A cancelled shot, missing data or an empty
            // content type does nothing.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    val contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE)
                    val file = DataFileUtil.getSaveFile(applicationContext)
                    val filePath = file.absolutePath
                    if (!TextUtils.isEmpty(contentType)) {
                        if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT == contentType) {
                            // The second argument only labels the compression job ("front" or
                            // "back"); the third is the tag setUpLoadPic matches.
                            setCompress(filePath, "front", idCardFront, idCard_front)
                        } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK == contentType) {
                            setCompress(filePath, "back", idCardBack, idCard_back)
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the chosen local file in the slot at once, resets the slot's progress overlay, then
     * passes the path to compression. productImg goes to luBanCompress, and productType goes to
     * the callback along with the view. For picker slots both are the same tag; for ID cards they
     * differ, e.g. "front" and "idCard_front".
     */
    private fun setCompress(
        path: String,
        productImg: String,
        productType: String,
        MaskingProgressView: MaskingProgressView
    ) {
        Glide.with(this).load(path).into(MaskingProgressView)
        MaskingProgressView.reset()
        ImageUtil.luBanCompress(this, path, productImg, ApplyMoveInActivityCompressCallback(this, productType, MaskingProgressView))
    }
}
