/*
 * Lets the user replace a background image by uploading a new picture and then confirming it. On
 * start, the path from the "coverImage" extra is compressed by ImageUtil.luBanCompress. On success
 * the file is sent as a multipart part through the presenter's upLoadIdCard. The presenter then
 * hands the uploaded value back through setUpLoadPic, which shows it and stores it in upLoadPic.
 * Tapping ensure sends that stored value through modify_background, so the upload must finish
 * before confirming has any effect.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.ChangeCoverContact
import com.j176163009.gkv.mvp.model.callback.ImageCompressCallBack
import com.j176163009.gkv.mvp.presenter.ChangeCoverPresenter
import com.j176163009.gkv.mvp.view.widget.ImageUtil

import java.io.File

import kotlinx.android.synthetic.main.activity_change_cover.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ChangeCoverActivity : BaseActivity<ChangeCoverPresenter>(), ChangeCoverContact.View {

    /**
     * Called back by the presenter after the upload. The image is loaded only while the activity
     * is not finishing, but the value is stored either way.
     */
    override fun setUpLoadPic(upLoadPic: String) {
        if (!isFinishing) {
            Glide.with(this).load(upLoadPic).placeholder(R.color.background).into(coverImage)
        }
        // ensure reads this field. If the upload never reports back, it stays "" and confirming
        // does nothing.
        this.upLoadPic = upLoadPic
    }

    override fun initPresenter(): ChangeCoverPresenter {
        return ChangeCoverPresenter(this)
    }

    /**
     * Starts empty and is filled only by setUpLoadPic.
     */
    private var upLoadPic = ""

    override fun initView() {
        changeActionBarColor()
        setClick()
        // A missing extra becomes "", which is still handed to the compressor.
        setCompress(intent.getStringExtra("coverImage") ?: "", "background")
    }

    private fun changeActionBarColor() {
        toolbar.setNavigationOnClickListener { finish() }
        this.setStatusBarColor(resources.getColor(R.color.black), 0, this, false)

    }

    private fun setClick() {
        ensure.setOnClickListener {
            // Until the upload returns there is no value to send, so the tap is ignored.
            if (upLoadPic.isEmpty()) return@setOnClickListener
            val params = mutableMapOf<String, String>()
            params["background"] = upLoadPic
            // The map becomes a one-key JSON object; for upLoadPic "a.png" the body is
            // {"background":"a.png"}.
            val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(params))
            mPresenter?.modify_background(body)

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_change_cover
    }

    /**
     * The compressed file is sent as image/png under form field "file", named after the file
     * itself. onFailure is empty, so a failed compression sends nothing and confirm stays inert.
     */
    private fun setCompress(path: String, productImg: String) {
        ImageUtil.luBanCompress(this, path, productImg, object : ImageCompressCallBack {

            override fun onSucceed(filePath: String) {
                val file = File(filePath)
                val photoRequestBody = RequestBody.create("image/png".toMediaTypeOrNull(), file)
                val part = MultipartBody.Part.createFormData("file", file.name, photoRequestBody)
                mPresenter?.upLoadIdCard(part, "background")
            }

            override fun onFailure(msg: String) {

            }
        })
    }
}
