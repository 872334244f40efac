/*
 * Collects a recipient phone number and an amount, then sends a transfer request once the user
 * enters a payment password. The recipient can be typed, or filled from a QR scan that first asks
 * for camera and storage permissions. Every edit to the phone or amount field re-checks both, and
 * the confirm button is enabled only while strIsNotEmpty accepts them. Tapping confirm checks the
 * phone format before opening the password dialog. The dialog's completion hands a JSON body to
 * the presenter, and transfer_token_success later opens the success screen and closes this one.
 */
package com.j176163009.gkv.mvp.view.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.ViewGroup

import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.extensions.MD5
import com.j176163009.gkv.extensions.strIsNotEmpty
import com.j176163009.gkv.mvp.contact.TransferMoneyContact
import com.j176163009.gkv.mvp.presenter.TransferMoneyPresenter
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.CommonUtils
import com.lzj.pass.dialog.PayPassDialog
import com.lzj.pass.dialog.PayPassView
import com.uuzuche.lib_zxing.activity.CaptureActivity
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.yanzhenjie.permission.AndPermission

import kotlinx.android.synthetic.main.activity_transfer_money.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.jetbrains.anko.startActivity

class TransferMoneyActivity : BaseActivity<TransferMoneyPresenter>(), TransferMoneyContact.View,
    TextWatcher {
    /**
     * Request code that onActivityResult matches to recognise results coming back from
     * CaptureActivity.
     */
    private val REQUEST_CODE_SCAN = 111
    /**
     * Contract callback for a finished transfer. It passes the recipient under the "phone" extra
     * that TransferSuccessActivity reads, then finishes so Back does not return to the filled
     * form.
     */
    override fun transfer_token_success() {
        startActivity<TransferSuccessActivity>("phone" to phone.text.toString())
        finish()
    }


    override fun initPresenter(): TransferMoneyPresenter {
        return TransferMoneyPresenter(this)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_transfer_money
    }

    /**
     * Order: toolbar and status bar first, then the text watchers, then the click handlers.
     */
    override fun initView() {
        changeActionBarColor()
        setListener()
        setClick()
    }

    private fun setClick() {
        scan.setOnClickListener {
            // CaptureActivity starts only if both permissions are granted. On denial, the user is
            // sent to this app's system details page and shown a toast instead.
            AndPermission.with(this@TransferMoneyActivity)
                .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted {
                    val intent = Intent(this@TransferMoneyActivity, CaptureActivity::class.java)
                    startActivityForResult(intent, REQUEST_CODE_SCAN)
                }.onDenied {
                    var intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.data = Uri.parse("package:$packageName")
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                    AppUtil.showToast("没有权限无法扫描呦")
                }.start()
        }
        ensure.setOnClickListener {
            // Only a number that passes isMobileNO reaches the password dialog; otherwise a toast
            // is shown and nothing is sent.
            if (CommonUtils.isMobileNO(phone.text.toString())) {
                payDialog()
            } else {
                AppUtil.showToast(R.string.phone_error)
            }
        }
    }

    private fun payDialog() {
        val dialog = PayPassDialog(this@TransferMoneyActivity, R.style.dialog_pay_theme)
        // The dialog is full width and anchored to the bottom, and setOutColse(false) is applied
        // so an outside tap does not close it.
        dialog.setAlertDialog(false)  // 是否设置成dialog模式，
            .setWindowSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.4f)
            .setOutColse(false)
            .setGravity(R.style.dialogOpenAnimation, Gravity.BOTTOM)
        val payPassView = dialog.payViewPass
        payPassView.forgetText = "忘记密码?"
        payPassView.forgetColor = resources.getColor(R.color.pink_money_color)
        payPassView.setForgetSize(12f)
        payPassView.setPayClickListener(object : PayPassView.OnPayClickListener {
            // Runs once password entry is complete and reads the fields at that moment.
            // LinkedHashMap keeps key order, giving
            // {"accountTo":…,"dxtAmount":…,"note":…,"payPwd":…}, with the amount sent as the raw
            // field text and the password passed through MD5() first.
            override fun onPassFinish(passContent: String) {
                var bodyMap = LinkedHashMap<String, String>()
                bodyMap["accountTo"] = phone.text.toString()
                bodyMap["dxtAmount"] = dxtNum.text.toString()
                bodyMap["note"] = dxtNote.text.toString()
                bodyMap["payPwd"] = passContent.MD5()
                var body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(bodyMap))
                mPresenter?.transfer_token(body)
            }

            // This is the only place the dialog is dismissed; after onPassFinish it stays open
            // until closed or the activity finishes.
            override fun onPayClose() {
                dialog.dismiss()
            }

            override fun onPayForget() {
                startActivity<SetPayPsdActivity>()
            }


        })
    }

    /**
     * Both fields share this activity as their watcher, so an edit to either one re-evaluates the
     * confirm button.
     */
    private fun setListener() {
        phone.addTextChangedListener(this@TransferMoneyActivity)
        dxtNum.addTextChangedListener(this@TransferMoneyActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }


    private fun changeActionBarColor() {
        toolbar.setNavigationOnClickListener { finish() }
        setStatusBarColor(resources.getColor(R.color.white), 0, this, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only scanner results carrying data are handled, and resultCode is not checked. If there
        // are no extras, handling stops silently.
        if (requestCode == REQUEST_CODE_SCAN && data != null) {
            data?.let {
                val bundle = data.getExtras() ?: return@let
                if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                    val result = bundle.getString(CodeUtils.RESULT_STRING)
                    if (result != null) {
                        try {
                            // The scanned text goes into phone unchanged and the caret moves to
                            // the end. setText also fires afterTextChanged, and the format is
                            // checked only when confirm is tapped.
                            phone.setText(result)
                            phone.setSelection(phone.text.length)

                        } catch (e: Exception) {

                        }
                    }

                } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                    AppUtil.showToast(R.string.code_failed)
                }
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Reads both fields on every change, not just the edited one, so the button state always
     * reflects the pair.
     */
    override fun afterTextChanged(s: Editable?) {
        ensure.isEnabled = strIsNotEmpty(phone.text.toString(), dxtNum.text.toString())
    }
}
