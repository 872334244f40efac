/*
 * Links a goods id to a phone number through an SMS check. The send button validates the number
 * and asks the presenter for a VIDEO_LINK_GOODS code. The ensure button validates all three fields
 * and asks for that code to be verified. Only when verify_sms_code_success is called does the
 * entered goods id go onto the launching intent, which is returned to the caller with result code
 * 3.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle
import android.text.TextUtils

import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.LinkGoodsContact
import com.j176163009.gkv.mvp.presenter.LinkGoodsPresenter
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.CommonUtils

import kotlinx.android.synthetic.main.activity_link_goods.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.jetbrains.anko.startActivity

class LinkGoodsActivity : BaseActivity<LinkGoodsPresenter>(), LinkGoodsContact.View {

    /**
     * The goods id is read from the field at success time, not when ensure was tapped, and it is
     * not part of the verify request.
     */
    override fun verify_sms_code_success() {
        intent.putExtra("pasteId",pasteId.text.toString())
        setResult(3,intent)
        finish()
    }

    override fun send_link_sms_code_success() {
        // Starts obtain_code only after the send request reports success.
        obtain_code.start()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_link_goods
    }

    override fun initPresenter(): LinkGoodsPresenter {
        return LinkGoodsPresenter(this)
    }

    override fun initView() {
        changeActionBarColor()
        setClick()
    }

    /**
     * Both buttons check the phone the same way: empty first, then format through
     * CommonUtils.isMobileNO. Each check has its own toast and returns early from the listener.
     */
    private fun setClick() {
        //获取验证码
        send.setOnClickListener {
            //判断手机号码不能为空
            if (TextUtils.isEmpty(phone.text.toString())) {
                AppUtil.showToast(R.string.phone_not_empty)
                return@setOnClickListener
            }
            if (!CommonUtils.isMobileNO(phone.text.toString())) {
                AppUtil.showToast(R.string.phone_error)
                return@setOnClickListener
            }
            //create params
            val params by lazy {
                mutableMapOf<String, String>().apply {
                    put("mobile", phone.text.toString())
                    // Uses the same code type as the verify request sent from ensure.
                    put("smsCodeType","VIDEO_LINK_GOODS")
                }
            }
            //create body
            val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull()
                , Gson().toJson(params))
            mPresenter?.send_link_sms_code(body)
        }
        //如何获取id
        howToGet.setOnClickListener {
            startActivity<HowToGetIdActivity>()
        }
        //确定
        ensure.setOnClickListener {
            //判断手机号码不能为空
            if (TextUtils.isEmpty(phone.text.toString())) {
                AppUtil.showToast(R.string.phone_not_empty)
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(inviteCode.text.toString())) {
                AppUtil.showToast("请输入验证码")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(pasteId.text.toString())) {
                AppUtil.showToast("请输入商品ID")
                return@setOnClickListener
            }
            // The format check runs only after all three fields are filled, so an empty field is
            // reported before a malformed number.
            if (!CommonUtils.isMobileNO(phone.text.toString())) {
                AppUtil.showToast(R.string.phone_error)
                return@setOnClickListener
            }
            //create params
            val params by lazy {
                mutableMapOf<String, String>().apply {
                    put("mobile", phone.text.toString())
                    put("verifyCode",inviteCode.text.toString())
                    put("smsCodeType","VIDEO_LINK_GOODS")
                }
            }
            //create body
            val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull()
                , Gson().toJson(params))
            // Sends only phone, code and code type; the goods id stays in its field until
            // verify_sms_code_success reads it.
            mPresenter?.verify_sms_code(body)
        }

    }
    private fun changeActionBarColor() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
        setStatusBarColor(this.resources.getColor(R.color.blue_bg), 0, this, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }
}
