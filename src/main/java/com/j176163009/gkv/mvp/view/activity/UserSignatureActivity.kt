/*
 * Edits the user's signature. The current text arrives in the "signature" extra and is placed in
 * the edit box, and the ensure button posts the box's text as JSON to modify_signature. When the
 * presenter reports success through modify_signature_success, the new text is returned to the
 * caller with result code 2 and the activity closes.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.UserSignatureContact
import com.j176163009.gkv.mvp.presenter.UserSignaturePresenter
import com.j176163009.gkv.mvp.view.widget.AppUtil

import java.util.LinkedHashMap

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class UserSignatureActivity : BaseActivity<UserSignaturePresenter>(), UserSignatureContact.View {

    override fun initPresenter(): UserSignaturePresenter {
        return UserSignaturePresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_signature
    }

    override fun initView() {
        changeActionBarColor()
        setUserSign()
        setClick()
    }

    private fun setUserSign() {
        var sign=intent.getStringExtra("signature")
        // A missing extra becomes the empty string, so the cursor placement below has a length to
        // use.
        if(sign==null){
            sign=""
        }
        findViewById<EditText>(R.id.userSignature).setText(sign)
        // Puts the cursor after the last character, so a 5-character signature gets selection 5.
        findViewById<EditText>(R.id.userSignature).setSelection(sign.length)
    }

    private fun changeActionBarColor(){
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        setStatusBarColor(resources.getColor(R.color.blue_bg),0, this, true)
    }

    private fun setClick() {
        findViewById<TextView>(R.id.ensure).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // TextUtils.isEmpty only rejects zero-length text, so a signature made only of
                // spaces passes and is sent.
                if(TextUtils.isEmpty(findViewById<EditText>(R.id.userSignature).text.toString())){
                    AppUtil.showToast("请输入个性签名")
                    return
                }
                val map= LinkedHashMap<String,String>()
                // Sent as {"signature":"..."}, holding the text exactly as typed.
                map["signature"] = findViewById<EditText>(R.id.userSignature).text.toString()
                mPresenter?.modify_signature(RequestBody.create(
                        "application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map)
                    ))
            }
        })
    }

    override fun modify_signature_success() {
        // Reuses the launching intent, so any other extras it carried go back to the caller along
        // with the new signature.
        val intent = getIntent()
        // The text is read from the box again here, so the caller receives whatever the box holds
        // when the success callback runs.
        setResult(2, intent.putExtra("signature",findViewById<EditText>(R.id.userSignature).text.toString()))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

}
