/*
 * Lets the user set a six-digit payment password that must be confirmed by a verification code.
 * One button asks the presenter to send the code. The other button checks that all three fields
 * are filled, that both password entries match, and that the password is exactly six characters
 * long. It then sends the code with an MD5 hash of the password, so the plain password never goes
 * into the request.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle

import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.extensions.MD5
import com.j176163009.gkv.extensions.getString
import com.j176163009.gkv.extensions.strIsNotEmpty
import com.j176163009.gkv.mvp.contact.SetPayPsdContact
import com.j176163009.gkv.mvp.presenter.SetPayPsdPresenter
import com.j176163009.gkv.mvp.view.update.NetworkUtils
import com.j176163009.gkv.mvp.view.widget.AppUtil

import kotlinx.android.synthetic.main.activity_set_pay_psd.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class SetPayPsdActivity: BaseActivity<SetPayPsdPresenter>(),SetPayPsdContact.View{
    override fun initPresenter() = SetPayPsdPresenter(this)

    override fun initView() {
        changeActionBarColor()
        setClick()
    }

    private fun setClick() {
        // Fills the phone label from getString with the "phone" key; nothing on this screen lets
        // the user edit it.
        phone.text = getString("phone")
        obtain_code.setOnClickListener {
            if (!NetworkUtils.isNetworkConnected(this)) {
                AppUtil.showToast(R.string.network_wrong)
                return@setOnClickListener
            } else {
                // The code request carries an empty JSON object; the button itself goes to the
                // presenter along with the body.
                var params = mapOf<String,String>()
                val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(params))
                mPresenter?.get_modify_pay_pwd_code(body, obtain_code)


            }
        }

        ensure.setOnClickListener {
            if (!NetworkUtils.isNetworkConnected(this)) {
                AppUtil.showToast(R.string.network_wrong)
                return@setOnClickListener
            } else {
                // These local strings shadow the synthetic views that have the same names, so from
                // here on firstPW and nowPW mean the text, not the fields.
                var firstPW = firstPW.text.toString()
                var nowPW = nowPW.text.toString()
                var code = identifying_code.text.toString()
                // Checks run in a fixed order and stop at the first failure: "12345" typed twice
                // passes the match check but is rejected by the length check.
                if(!strIsNotEmpty(firstPW,nowPW,code)){
                    AppUtil.showToast(R.string.content_empty)
                    return@setOnClickListener
                }
                if(nowPW != firstPW){
                    AppUtil.showToast(R.string.psd_different)
                    return@setOnClickListener
                }
                if(nowPW.length != 6){
                    AppUtil.showToast(R.string.pay_psd_length)
                    return@setOnClickListener
                }
                // Only the MD5 digest of the password is sent, under "payPwd", next to the
                // verification code.
                var params = mapOf("code" to code,"payPwd" to nowPW.MD5())
                val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(params))
                mPresenter?.modify_pay_pwd(body)

            }
        }
    }

    override fun getLayoutId() = R.layout.activity_set_pay_psd

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }


    private fun changeActionBarColor() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
        setStatusBarColor(resources.getColor(R.color.white), 0, this, true)
    }
}
