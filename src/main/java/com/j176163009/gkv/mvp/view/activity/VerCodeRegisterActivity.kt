/*
 * Lets a user enter a phone number to register. The field's TextWatcher enables next only while
 * text is present. next checks the number's format before asking the presenter whether that mobile
 * already has an account, passing a JSON body with the mobile plus the raw number.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.extensions.strIsNotEmpty
import com.j176163009.gkv.mvp.contact.VerCodeRegisterContact
import com.j176163009.gkv.mvp.presenter.VerCodeRegisterPresenter
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.CommonUtils

import kotlinx.android.synthetic.main.activity_ver_code_register.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.jetbrains.anko.startActivity

class VerCodeRegisterActivity : BaseActivity<VerCodeRegisterPresenter>(), VerCodeRegisterContact.View, TextWatcher {


    /**
     * beforeTextChanged disables next on every edit, and this re-enables it once the field is
     * non-empty, so an emptied field leaves it disabled.
     */
    override fun afterTextChanged(s: Editable?) {
        next.isEnabled = strIsNotEmpty(phone.text.toString())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        next.isEnabled = false
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun initPresenter(): VerCodeRegisterPresenter? {
        return VerCodeRegisterPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ver_code_register
    }

    override fun initView() {
        setListener()
        setClick()
    }


    private fun setListener() {
        phone.addTextChangedListener(this)
    }

    private fun setClick() {
        agreement.setOnClickListener {
            startActivity<UserSecretActivity>()
        }
        toolbar.setNavigationOnClickListener {
            finish()
        }
        next.setOnClickListener {
            // Empty input gets its own message before the format check runs.
            if (TextUtils.isEmpty(phone.text.toString())) {
                AppUtil.showToast(R.string.phone_not_empty)
                return@setOnClickListener
            }

            // Only a number that CommonUtils accepts as a mobile is sent; any other input shows
            // the phone error toast.
            if (CommonUtils.isMobileNO(phone.text.toString())) {
                val map = mutableMapOf<String, String>()
                map.put("mobile", phone.text.toString())
                val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(),
                        Gson().toJson(map))

                mPresenter?.isExistUser(body, phone.text.toString())
            } else {
                AppUtil.showToast(R.string.phone_error)
            }
        }

        clear.setOnClickListener {
            // Setting empty text runs the watcher, which leaves next disabled.
            phone.setText("")
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        changeActionBarColor()
        initView()
    }

    private fun changeActionBarColor() {
        setStatusBarColor(resources.getColor(R.color.white), 0, this, true)
    }


}
