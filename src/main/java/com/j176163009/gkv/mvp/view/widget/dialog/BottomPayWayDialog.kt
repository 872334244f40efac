/*
 * Shows a bottom-sheet dialog where the user picks how to pay an order: Alipay, WeChat Pay,
 * account balance, or balance combined with one of the two. onCreateDialog builds the window, then
 * onActivityCreated fills in the amounts and wires the buttons. Confirming turns the constructor
 * values and the checked options into a JSON body for the presenter's pay, but balance-only
 * payment first asks for a password and sends its MD5. The view callbacks pay_success and
 * pay_failed handle the reply, and a reply other than "success" is passed to the Alipay or WeChat
 * SDK, which reports back through onSuccess and onError.
 */
package com.j176163009.gkv.mvp.view.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseDialogFragment
import com.j176163009.gkv.extensions.MD5
import com.j176163009.gkv.mvp.contact.BottomPayWayContact
import com.j176163009.gkv.mvp.presenter.BottomPayWayPresenter
import com.j176163009.gkv.mvp.view.activity.PaySuccessActivity
import com.j176163009.gkv.mvp.view.activity.SetPayPsdActivity
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.RoundBackgroundColorSpan
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber
import com.j176163009.gkv.mvp.view.widget.alipay.AliPayTools
import com.j176163009.gkv.mvp.view.widget.wechat.WechatPayTools
import com.lzj.pass.dialog.PayPassDialog
import com.lzj.pass.dialog.PayPassView
import com.sdwfqin.paylib.interfaces.OnRequestListener

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.jetbrains.anko.startActivity

class BottomPayWayDialog(
    activity: Activity? = null,
    var payNo: String = "",
    var orderId: List<String> = listOf(),
    var payableAmount: String = "0",
    var tokenAmount: String = "0",
    var balanceEarnings: Double = 0.0,
    var payTokenAmount: String = "0"
) :
    BaseDialogFragment<BottomPayWayPresenter>(), BottomPayWayContact.View, OnRequestListener {

    /**
     * Resolved on first read, falling back to requireActivity(), which throws if the fragment is
     * not attached at that moment; the result is then fixed.
     */
    val activity: Activity by lazy { activity ?: requireActivity() }


    /**
     * SDK failure callback. A null message is shown as the text "null", and the dialog is
     * dismissed only if it is still showing.
     */
    override fun onError(message: String?) {
        AppUtil.showToast(message.toString())
        if (dialog?.isShowing!!) dialog!!.dismiss()
    }

    override fun onSuccess(result: String?) {
        AppUtil.showToast("支付成功")
        activity.startActivity<PaySuccessActivity>()
        dialog!!.dismiss()
    }

    override fun initPresenter(): BottomPayWayPresenter {
        return BottomPayWayPresenter(this)
    }


    /**
     * The exact string "success" means no third-party step is needed. Any other data is passed to
     * an SDK as its payment string: Alipay when radioButton1 is checked, WeChat Pay in every other
     * case.
     */
    override fun pay_success(data: String) {
        if (data == "success") {
            AppUtil.showToast("支付成功")
            activity.startActivity<PaySuccessActivity>()
            dialog!!.dismiss()
        } else {
            if (dialog!!.findViewById<RadioButton>(R.id.radioButton1).isChecked) {
                AliPayTools.aliPay(activity, data, this)
            } else {
                WechatPayTools.doWXPay(activity, "YOUR_WECHAT_APP_ID", data, this)
            }
        }
    }


    override fun pay_failed() {
        AppUtil.showToast("支付失败")
        dialog!!.dismiss()
    }

    private var listener: PriorityListener? = null

    interface PriorityListener {
        fun refreshPriorityUI(data: String)//刷新当前 ui 界面
    }


    /**
     * 设置监听
     */
    fun setPriorityListener(listener: PriorityListener) {
        this.listener = listener
    }

    /**
     * initView and setClick read views through dialog, so they must run after onCreateDialog,
     * which the fragment lifecycle calls earlier.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A copy the system recreates has lost what its host handed it when it opened it, and
        // closes.
        if (savedInstanceState != null) {
            dismiss()
            return
        }
        initView()
        setClick()
    }

    private fun setClick() {
        // The close icon only dismisses; nothing is sent to the presenter.
        dialog!!.findViewById<ImageView>(R.id.close).setOnClickListener {
            dialog!!.dismiss()
        }
        dialog!!.findViewById<TextView>(R.id.ensureReFound).setOnClickListener {
            //是否是余额支付
            if (getPayType() == "BalancePay") {
                // Only the balance-only type asks for a password. Combined and third-party types
                // post at once without one.
                payDialog()
            } else {
                // Same fields as the password path except payPwd. payType and balanceAmount come
                // from the current check state.
                val tempMap = mutableMapOf<String, Any>()
                tempMap["payNo"] = payNo
                tempMap["orderIdList"] = orderId
                tempMap["discountAmount"] = tokenAmount
                tempMap["discountTokenAmount"] = payTokenAmount
                tempMap["balanceAmount"] = getBalanceAmount()
                tempMap["payType"] = getPayType()
                tempMap["spbillCreateIp"] = ""
                tempMap["body"] = "示例商店"
                tempMap["detail"] = "下单"
                tempMap["totalAmount"] = payableAmount
                // Gson serializes the map, so orderIdList becomes a JSON array of strings.
                val strEntity: RequestBody =
                    Gson().toJson(tempMap).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                mPresenter?.pay(strEntity)
            }
        }
    }

    private fun payDialog() {
        val passDialog = PayPassDialog(activity, R.style.dialog_pay_theme)
        // Full width, bottom-anchored, 0.4 dim, and not closable by tapping outside.
        passDialog.setAlertDialog(false)
            .setWindowSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.4f)
            .setOutColse(false)//空白处是否可关闭
            .setGravity(R.style.dialogOpenAnimation, Gravity.BOTTOM)

        val payView = passDialog.payViewPass
        payView.setForgetText("忘记密码?")//忘记密码文字
        payView.setHintText("输入支付密码")//提示文字
        payView.setForgetColor(resources.getColor(R.color.pink_money_color))//忘记密码字体颜色
        payView.setForgetSize(12f)//设置忘记密码字体大小
        payView.setPayClickListener(object : PayPassView.OnPayClickListener {
            // payType is fixed to BalancePay here. getBalanceAmount re-reads the views, and with
            // only the balance box checked it returns payableAmount. The password goes out only as
            // its MD5 hash, and this callback does not dismiss passDialog.
            override fun onPassFinish(passContent: String) {
                //密码输入完成
                val tempMap = mutableMapOf<String, Any>()
                tempMap["payNo"] = payNo
                tempMap["orderIdList"] = orderId
                tempMap["payType"] = "BalancePay"
                tempMap["balanceAmount"] = getBalanceAmount()
                tempMap["discountAmount"] = tokenAmount
                tempMap["discountTokenAmount"] = payTokenAmount
                tempMap["spbillCreateIp"] = ""
                tempMap["body"] = "示例商店"
                tempMap["detail"] = "下单"
                tempMap["totalAmount"] = payableAmount
                tempMap["payPwd"] = passContent.MD5()

                val strEntity: RequestBody =
                    Gson().toJson(tempMap).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                mPresenter?.pay(strEntity)
            }

            override fun onPayForget() {
                //忘记密码
                activity.startActivity<SetPayPsdActivity>()
            }

            override fun onPayClose() {
                //关闭
                passDialog.dismiss()
            }
        })
    }

    /**
     * Decision table. Balance box plus radioButton1 gives BalanceAndAlipay, plus radioButton2
     * gives BalanceAndWxPay, and the box alone gives BalancePay. Without the box, radioButton1
     * gives AlipayApp, and anything else, including no radio checked, gives WxPayApp.
     */
    private fun getPayType(): String {
        var payType: String? = null
        if (dialog!!.findViewById<CheckBox>(R.id.radioButton3).isChecked) {
            payType = if (dialog!!.findViewById<RadioButton>(R.id.radioButton1).isChecked) {
                "BalanceAndAlipay"
            } else {
                if (dialog!!.findViewById<RadioButton>(R.id.radioButton2).isChecked) {
                    "BalanceAndWxPay"
                } else {
                    "BalancePay"
                }
            }
        } else {
            if (dialog!!.findViewById<RadioButton>(R.id.radioButton1).isChecked) {
                payType = "AlipayApp"
            } else {
                payType = "WxPayApp"
            }
        }
        return payType
    }

    /**
     * Pairs with getPayType. A combined type sends the whole balance: balanceEarnings 30.5 gives
     * "30.5". Balance alone sends payableAmount, and with no balance box both branches give "0".
     */
    private fun getBalanceAmount(): String {
        var balanceAmount: String? = null
        if (dialog!!.findViewById<CheckBox>(R.id.radioButton3).isChecked) {
            if (dialog!!.findViewById<RadioButton>(R.id.radioButton1).isChecked) {
                balanceAmount = balanceEarnings.toString()
            } else {
                if (dialog!!.findViewById<RadioButton>(R.id.radioButton2).isChecked) {
                    balanceAmount = balanceEarnings.toString()
                } else {
                    balanceAmount = payableAmount
                }
            }
        } else {
            balanceAmount = if (dialog!!.findViewById<RadioButton>(R.id.radioButton1).isChecked) {
                "0"
            } else {
                "0"
            }
        }
        return balanceAmount
    }

    override fun initView() {
        // getTranslatToNumber formats both amounts for display, and the token discount is shown as
        // a negative line.
        dialog!!.findViewById<TextView>(R.id.totalMoney).text = "¥" + payableAmount.getTranslatToNumber()
        dialog!!.findViewById<TextView>(R.id.tokenNum).text = "DXT支付：-￥" + tokenAmount.getTranslatToNumber()
        setRadioCheck()
    }

    private fun setRadioCheck() {
        // Balance is captured once here and used by the listeners below
        val currentBalance = balanceEarnings
        // The whole label is pink, sized to 10dp, and drawn on a rounded background, then appended
        // after the "余额支付" caption.
        val spanStr =
            SpannableStringBuilder(
                "当前余额:" + "￥" + currentBalance.toString().getTranslatToNumber()
            )
        val span1 = AbsoluteSizeSpan(AppUtil.dp2px(10f))//设置文字大小
        val span2 = ForegroundColorSpan(resources.getColor(R.color.pink_money_color))//设置文字颜色
        val spanLength = spanStr.length
        spanStr.setSpan(span2, 0, spanLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanStr.setSpan(span1, 0, spanLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanStr.setSpan(RoundBackgroundColorSpan(Color.parseColor("#FFF3FC"), Color.parseColor("#FF3BA0")), 0, spanLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        dialog!!.findViewById<CheckBox>(R.id.radioButton3).text =
            SpannableStringBuilder("余额支付  ").append(spanStr)
        // Disabled only when the formatted balance is exactly "0", so a zero balance cannot be
        // picked.
        if (currentBalance.toString().getTranslatToNumber() == "0")
            dialog!!.findViewById<CheckBox>(R.id.radioButton3).isEnabled = false
        // When the balance covers the total, for example 100 against 80, clicking clears both
        // radios and forces the box on, so the balance pays alone. With 20 against 80 the box
        // toggles normally and combines with a radio.
        dialog!!.findViewById<CheckBox>(R.id.radioButton3).setOnClickListener {
            if (currentBalance >= payableAmount.toDouble()) {
                dialog!!.findViewById<RadioGroup>(R.id.radioGroup).clearCheck()
                dialog!!.findViewById<CheckBox>(R.id.radioButton3).isChecked = true
                // Always true after the line above. This also unchecks each radio directly.
                if (dialog!!.findViewById<CheckBox>(R.id.radioButton3).isChecked) {
                    dialog!!.findViewById<RadioButton>(R.id.radioButton1).isChecked = false
                    dialog!!.findViewById<RadioButton>(R.id.radioButton2).isChecked = false
                }
            }
        }

        // Makes the balance box and a radio exclusive only when the balance covers the total. With
        // 100 against 80, picking Alipay unchecks the box; with 20 against 80 the box stays on and
        // the types combine.
        dialog!!.findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.radioButton1 -> {
                    if (currentBalance >= payableAmount.toDouble()) {
                        dialog!!.findViewById<CheckBox>(R.id.radioButton3).isChecked = false
                    }
                }
                R.id.radioButton2 -> {
                    if (currentBalance >= payableAmount.toDouble()) {
                        dialog!!.findViewById<CheckBox>(R.id.radioButton3).isChecked = false
                    }
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A plain Dialog in the BottomDialog style, inflated from bottom_pay_way; every
        // findViewById elsewhere reads this layout.
        val dialog: Dialog = object : Dialog(activity, R.style.BottomDialog) {

        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.bottom_pay_way)
        val window = dialog.window
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the window's input-method behavior follow its
        // focusable state.
        window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        dialog.setCanceledOnTouchOutside(false)
        window.setWindowAnimations(R.style.AnimBottom)

        // A transparent window background lets the layout's own shape show. Bottom gravity with
        // MATCH_PARENT width makes it span the screen at the bottom.
        window.setBackgroundDrawableResource(R.color.transparent)
        val dm = DisplayMetrics()
        val windowManager: WindowManager = activity.windowManager
        windowManager.defaultDisplay.getMetrics(dm)
        val lp = window.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        window.setAttributes(lp)

        return dialog
    }


}
