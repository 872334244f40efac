/*
 * Shows a bottom-anchored confirmation for withdrawing money: the requested amount, a fee clamped
 * between minFee and maxFee, and what remains after that fee. onCreateDialog builds the window and
 * wires the close and confirm buttons. onActivityCreated then writes the values into the layout.
 * Confirming closes this sheet and opens a PayPassDialog. A completed password is passed, with the
 * gross amount, to the listener set through setOnIncomeWithDraw. All figures are shown with
 * Double.toString, without money formatting.
 */
package com.j176163009.gkv.mvp.view.widget.dialog

import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.view.activity.IncomeWithDrawActivity
import com.j176163009.gkv.mvp.view.activity.SetPayPsdActivity
import com.j176163009.gkv.mvp.view.widget.Arith
import com.lzj.pass.dialog.PayPassDialog
import com.lzj.pass.dialog.PayPassView

import org.jetbrains.anko.startActivity

/**
 * Constructor arguments are lost if the system recreates the fragment, which then closes.
 */
class BottomWithDrawMoneyDetailDialog(mContext: AppCompatActivity? = null, var withDrawMoney: Double = 0.0, var freeRate: String = "0", var minFee: String = "0", var maxFee: String = "0") : BottomSheetDialogFragment() {

    /**
     * Resolved lazily, first in payDialog: the constructor activity if given, otherwise
     * requireActivity, which throws if the fragment is detached at that moment.
     */
    val mContext: AppCompatActivity by lazy { mContext ?: requireActivity() as AppCompatActivity }

    /**
     * Filled only by setOnIncomeWithDraw; without it, a completed password reaches nobody.
     */
    private var onWithDrawMoneyDetailDialog: OnWithDrawMoneyListener? = null
    /**
     * Holds the net amount for display only; the listener is given withDrawMoney instead.
     */
    private var endAmount = ""

    interface OnWithDrawMoneyListener {
        fun onWithDrawMoneyClick(amount: String, passContent: String)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A copy the system recreates has lost what its host handed it when it opened it, and
        // closes.
        if (savedInstanceState != null) {
            dismiss()
            return
        }
        // The dialog was created in onCreateDialog before this callback, so setData's dialog!!
        // lookups find their views.
        initView()
    }

    private fun setClick(close: ImageView, ensure: TextView) {
        close.setOnClickListener {
            dialog!!.dismiss()
        }
        ensure.setOnClickListener {
            // Dismissing the sheet does not affect the password dialog, which is built on
            // mContext.
            dialog!!.dismiss()
            payDialog()
        }
    }

    private fun payDialog() {
        val passDialog = PayPassDialog(mContext, R.style.dialog_pay_theme)
        // With outside touches disabled, onPayClose is where this code closes the password dialog.
        passDialog.setAlertDialog(false)
                .setWindowSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, 0.4F)
                .setOutColse(false)
                .setGravity(R.style.dialogOpenAnimation, Gravity.BOTTOM)
        val payViewPass = passDialog.payViewPass
        payViewPass.setForgetText("忘记密码?")
        payViewPass.setHintText("输入提现密码")
        payViewPass.setForgetColor(resources.getColor(R.color.pink_money_color))
        payViewPass.setForgetSize(12F)
        payViewPass.setPayClickListener(object : PayPassView.OnPayClickListener {
            override fun onPassFinish(passContent: String) {
                if (onWithDrawMoneyDetailDialog != null) {
                    // passDialog stays open after this call; amount is the gross withDrawMoney
                    // string.
                    onWithDrawMoneyDetailDialog!!.onWithDrawMoneyClick(withDrawMoney.toString(), passContent)
                }
            }

            override fun onPayForget() {
                // 忘记密码
                mContext.startActivity<SetPayPsdActivity>()
            }

            override fun onPayClose() {
                passDialog.dismiss()
            }
        })
    }

    private fun initView() {
        setData()
    }

    /**
     * Compiles only if IncomeWithDrawActivity implements OnWithDrawMoneyListener; it must run
     * before the password is completed.
     */
    fun setOnIncomeWithDraw(listener: IncomeWithDrawActivity) {
        onWithDrawMoneyDetailDialog = listener
    }

    private fun setData() {
        // The fee is Arith.mul(withDrawMoney, freeRate), raised to minFee and then capped at
        // maxFee, so maxFee wins when the limits cross. For example, 0.6 with limits "2" and "50"
        // becomes 2. Unparsable strings throw NumberFormatException.
        var freeRateMoney = Arith.mul(withDrawMoney, freeRate.toDouble())
        if (freeRateMoney < minFee.toDouble()) {
            freeRateMoney = minFee.toDouble()
        }
        if (freeRateMoney > maxFee.toDouble()) {
            freeRateMoney = maxFee.toDouble()
        }
        dialog!!.findViewById<TextView>(R.id.withDrawMoney).text = "￥" + withDrawMoney.toString()
        dialog!!.findViewById<TextView>(R.id.freeRate).text = "￥" + freeRateMoney.toString()
        endAmount = Arith.sub(withDrawMoney, freeRateMoney).toString()
        // Net figure from Arith.sub(withDrawMoney, fee), shown unformatted.
        dialog!!.findViewById<TextView>(R.id.amount).text = "￥" + endAmount
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A plain Dialog is returned in place of the base class's bottom-sheet dialog, so the
        // window is positioned manually below.
        val dialog: Dialog = object : Dialog(activity!!, R.style.BottomDialog) {}
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.bottom_with_draw_money_detail)
        dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        // Outside taps do nothing; the close button or Back dismisses.
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window
        window!!.setWindowAnimations(R.style.AnimBottom)
        window.setBackgroundDrawableResource(R.color.transparent)
        val dm = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(dm)
        val lp = window.attributes
        // Bottom gravity and full width anchor the sheet across the screen's lower edge.
        lp.gravity = Gravity.BOTTOM
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp
        //set点击
        setClick(dialog.findViewById(R.id.close), dialog.findViewById(R.id.ensure))
        return dialog
    }

}
