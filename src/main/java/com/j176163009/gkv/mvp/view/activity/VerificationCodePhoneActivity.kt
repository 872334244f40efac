/*
 * First screen of the SMS login, where the user types a phone number and taps next. The text
 * watcher keeps next enabled only while the field has text, and the click handler checks the
 * number again before anything is sent. A valid number goes to the presenter as a JSON body
 * together with the plain number. The presenter reports failures back through setPswError. The
 * captcha callbacks of the shared view contract do nothing on this screen.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.VerCodePhoneContact
import com.j176163009.gkv.mvp.presenter.VerCodePhonePresenter
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.CommonUtils

import kotlinx.android.synthetic.main.activity_ver_code_phone.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.jetbrains.anko.startActivity

/**
 * First step of the SMS login: the phone number is checked locally, then the server is asked
 * whether it belongs to an account; the presenter then opens VerCodeLoginActivity with it.
 */
class VerificationCodePhoneActivity : BaseActivity<VerCodePhonePresenter>(), VerCodePhoneContact.View, TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        // Clearing the field with the clear button also comes through here, so next is disabled
        // again at once.
        next.isEnabled = phone.text.isNotEmpty()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun initPresenter(): VerCodePhonePresenter? {
        return VerCodePhonePresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ver_code_phone
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor(resources.getColor(R.color.white), 0, this, true)
        initView()
    }

    override fun initView() {
        phone.addTextChangedListener(this)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        agreement.setOnClickListener {
            startActivity<UserSecretActivity>()
        }
        clear.setOnClickListener {
            phone.setText("")
        }
        psdLogin.setOnClickListener {
            startActivity<AccountPsdLoginActivity>()
            // This screen is finished, so going back from the password login does not return to
            // it.
            finish()
        }
        next.setOnClickListener {
            val mobile = phone.text.toString()
            // This check runs again although next is disabled on an empty field. The order is
            // empty first, then format, so "" gets phone_not_empty and "123" gets phone_error.
            if (TextUtils.isEmpty(mobile)) {
                AppUtil.showToast(R.string.phone_not_empty)
            } else if (!CommonUtils.isMobileNO(mobile)) {
                AppUtil.showToast(R.string.phone_error)
            } else {
                // The body is the JSON object {"mobile": "<number>"}; the number is also passed to
                // the presenter on its own.
                val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(),
                        Gson().toJson(mapOf("mobile" to mobile)))
                mPresenter?.isExistUser(body, mobile)
            }
        }
    }

    // This screen asks for no captcha (the code page does), so gt1 and gt2 are not sent from here.
    override fun setGt1Result(data: String) {
    }

    override fun setGt2Result(data: String) {
    }

    override fun setPswError(msg: String) {
        AppUtil.showToast(msg)
    }
}
