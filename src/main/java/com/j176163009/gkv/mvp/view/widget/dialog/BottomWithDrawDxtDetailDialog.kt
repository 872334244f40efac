/*
 * Shows a bottom-anchored confirmation for a DXT withdrawal: the amount, the DXT count, a fee
 * clamped between minFee and maxFee, and the amount left after that fee. onCreateDialog builds the
 * window and wires the close and confirm buttons. onActivityCreated then fills the text views from
 * the constructor values. Confirming closes this sheet and opens a PayPassDialog. Once the
 * password is complete, the listener set through setOnIncomeWithDraw receives the gross amount,
 * the password and dxtNum.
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
import com.j176163009.gkv.mvp.view.activity.SetPayPsdActivity
import com.j176163009.gkv.mvp.view.activity.WithDrawDetailActivity
import com.j176163009.gkv.mvp.view.widget.Arith
import com.j176163009.gkv.mvp.view.widget.getTranslatToMoney
import com.lzj.pass.dialog.PayPassDialog
import com.lzj.pass.dialog.PayPassView

import org.jetbrains.anko.startActivity

/**
 * Arguments go through the constructor, so a fragment recreated by the system cannot rebuild them,
 * and closes.
 */
class BottomWithDrawDxtDetailDialog(mContext: AppCompatActivity? = null, var withDrawMoney: Double = 0.0, var freeRate: String = "0", var minFee: String = "0", var maxFee: String = "0", var dxtNum: String = "") : BottomSheetDialogFragment() {

    /**
     * Resolved on first use, in payDialog. The constructor argument wins; otherwise the host
     * activity is used, and requireActivity throws if the fragment is detached by then.
     */
    val mContext: AppCompatActivity by lazy { mContext ?: requireActivity() as AppCompatActivity }

    /**
     * Set only through setOnIncomeWithDraw; while it is null, a finished password is dropped.
     */
    private var onWithDrawMoneyDetailDialog: OnWithDrawMoneyListener? = null
    /**
     * Net amount written by setData; only the amount text view shows it, while the listener gets
     * the gross withDrawMoney.
     */
    private var endAmount = ""

    interface OnWithDrawMoneyListener {
        fun onWithDrawMoneyClick(amount: String, passContent: String, dxtNum: String)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A copy the system recreates has lost what its host handed it when it opened it, and
        // closes.
        if (savedInstanceState != null) {
            dismiss()
            return
        }
        // DialogFragment has already called onCreateDialog by this point, so the views exist and
        // setData can use dialog!!.
        initView()
    }

    private fun setClick(close: ImageView, ensure: TextView) {
        close.setOnClickListener {
            dialog!!.dismiss()
        }
        ensure.setOnClickListener {
            // The sheet goes first; the password dialog is built on mContext, not on this sheet's
            // window.
            dialog!!.dismiss()
            payDialog()
        }
    }

    private fun payDialog() {
        val passDialog = PayPassDialog(mContext, R.style.dialog_pay_theme)
        // Touches outside the password dialog do not close it; onPayClose below is the path that
        // dismisses it here.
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
                    // This callback does not dismiss passDialog. amount is
                    // withDrawMoney.toString(), the figure before the fee.
                    onWithDrawMoneyDetailDialog!!.onWithDrawMoneyClick(withDrawMoney.toString(), passContent, dxtNum)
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
     * The parameter type has to implement OnWithDrawMoneyListener for this assignment to compile.
     * Call it before a password is entered.
     */
    fun setOnIncomeWithDraw(listener: WithDrawDetailActivity) {
        onWithDrawMoneyDetailDialog = listener
    }

    private fun setData() {
        // The fee starts as Arith.mul(withDrawMoney, freeRate), then is clamped: minFee first,
        // maxFee last, so maxFee wins if minFee exceeds it. For example, a product of 0.6 with
        // minFee "2" and maxFee "50" becomes 2. With withDrawMoney 100 the net is then
        // Arith.sub(100, 2). Non-numeric rate or fee strings throw NumberFormatException.
        var freeRateMoney = Arith.mul(withDrawMoney, freeRate.toDouble())
        if (freeRateMoney < minFee.toDouble()) {
            freeRateMoney = minFee.toDouble()
        }
        if (freeRateMoney > maxFee.toDouble()) {
            freeRateMoney = maxFee.toDouble()
        }
        // The gross and net amounts go through getTranslatToMoney, but the fee line shows
        // Double.toString as is.
        dialog!!.findViewById<TextView>(R.id.withDrawMoney).text = "￥" + withDrawMoney.toString().getTranslatToMoney()
        dialog!!.findViewById<TextView>(R.id.withDrawDxt).text = dxtNum +"DXT"
        dialog!!.findViewById<TextView>(R.id.freeRate).text = "￥" + freeRateMoney.toString()
        endAmount = Arith.sub(withDrawMoney, freeRateMoney).toString()
        dialog!!.findViewById<TextView>(R.id.amount).text = "￥" + endAmount.getTranslatToMoney()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A plain Dialog replaces the bottom-sheet dialog the base class would build, so placement
        // is set on the window by hand below.
        val dialog: Dialog = object : Dialog(activity!!, R.style.BottomDialog) {}
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.bottom_with_draw_dxt_detail)
        dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        // Outside taps are ignored, so apart from Back, the close button is the only way out of
        // the sheet.
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window
        window!!.setWindowAnimations(R.style.AnimBottom)
        window.setBackgroundDrawableResource(R.color.transparent)
        val dm = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(dm)
        val lp = window.attributes
        // Bottom gravity with full width pins the sheet along the screen's lower edge.
        lp.gravity = Gravity.BOTTOM
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp
        //set点击
        setClick(dialog.findViewById(R.id.close), dialog.findViewById(R.id.ensure))
        return dialog
    }

}
