/*
 * Shows a bottom sheet where the user enters how many DXT tokens to deduct, sees their money value
 * and confirms the choice. onCreateDialog builds the window and wires the text watcher and
 * buttons. onActivityCreated then runs initView, which sets the cap `max` from tokenAmount,
 * tokenPrice and availableAmount and prefills the fields. afterTextChanged reprices each edit as
 * input times tokenPrice. The confirm button checks the input against `max` and hands it to
 * OnDXTPayListener, so `max` and `tokenAmount`, set in initView, are state shared with that click
 * handler.
 */
package com.j176163009.gkv.mvp.view.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.Display
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.j176163009.gkv.R
import com.j176163009.gkv.extensions.strIsNotEmpty
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.Arith
import com.j176163009.gkv.mvp.view.widget.autoedittext.AutoFitEditText
import com.j176163009.gkv.mvp.view.widget.autoedittext.AutoFitEditTextUtil

import java.text.DecimalFormat

/**
 *确认抵扣Dialog
 */
class BottomEnsurePayDialog(
    var mContext: AppCompatActivity,
    var tokenAmount: String,
    var tokenPrice: String,
    var availableAmount: String,
    var groupPosition: Int,
    var tokenAmountView: TextView
) : BottomSheetDialogFragment(), TextWatcher {
    //监听
    private var mOnPayListener: OnDXTPayListener? = null
    private var listener: PriorityListener? = null
    /**
     * Highest token count the confirm button accepts. initView replaces this starting "0", so a
     * value given to setMax before onActivityCreated is overwritten.
     */
    private var max: String = "0"

    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
    }


    /**
     * 输入抵扣数量改变监听
     */
    override fun afterTextChanged(editable: Editable?) {
        // An empty field, or text that is not yet a number such as a lone "." or "-", shows zeros.
        if (editable.toString() != "" && editable.toString().toDoubleOrNull() != null) {
            // Example: input "3" with tokenPrice "0.25" gives 0.75, so the fields read "¥0.75" and
            // "-¥0.75". The price is parsed as a Float before the multiply.
            dialog!!.findViewById<AutoFitEditText>(R.id.deduAmount)
                .setText("¥" + DecimalFormat("#0.00").format(editable.toString().toDouble() * (tokenPrice!!.toFloat())))
            dialog!!.findViewById<TextView>(R.id.reducePrice)
                .setText("-¥" + DecimalFormat("#0.00").format(editable.toString().toDouble() * (tokenPrice!!.toFloat())))
            return
        }
        // Both displays are reset together so they never disagree with an empty or half-typed
        // input.
        dialog!!.findViewById<AutoFitEditText>(R.id.deduAmount).setText("¥0.00")
        dialog!!.findViewById<TextView>(R.id.reducePrice).setText("-¥0.00")
    }

    fun setPriorityListener(listener: BottomEnsurePayDialog.PriorityListener) {
        this.listener = listener
    }

    //设置回调接口
    interface PriorityListener {
        fun refreshPriorityUI(priority: String)
    }

    /**
     * initView reads views through `dialog!!`, so it must run after onCreateDialog has built the
     * dialog, which the fragment lifecycle guarantees here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }


    private fun setClick(
        close: ImageView,
        clear: ImageView,
        mAutoFitEditText: AutoFitEditText,
        deduAmount: AutoFitEditText,
        reducePrice: TextView,
        ensureReFound: TextView
    ) {
        close.setOnClickListener { dialog!!.dismiss() }
        // Emptying the field also fires afterTextChanged, which writes the same zero values.
        clear.setOnClickListener {
            mAutoFitEditText.setText("")
            deduAmount.setText("¥0.00")
            reducePrice.setText("-¥0.00")
        }

        ensureReFound.setOnClickListener {
            val value = if ((strIsNotEmpty(mAutoFitEditText.getText().toString())) && mAutoFitEditText.getText().toString().toDoubleOrNull() != null) mAutoFitEditText.getText().toString() else "0"
            // With no listener set, a tap does nothing at all, not even dismiss the dialog.
            mOnPayListener?.let {
                // An empty field, or text that is not a number such as a lone ".", counts as "0",
                // and nothing above max reaches the listener.
                if (value.toDouble() > max.toDouble()){
                    // tokenAmount here is the value that initView may have lowered to match
                    // availableAmount.
                    AppUtil.showToast("最多可抵扣¥$tokenAmount")
                    return@setOnClickListener
                }
                // Passes the raw token text, the displayed "¥…" string of deduAmount, a fixed "0",
                // the caller's tokenAmountView and groupPosition.
                mOnPayListener!!.onDXTPayClick(value!!, deduAmount.getText().toString(), "0", tokenAmountView!!, groupPosition)
                dialog!!.dismiss()
            }
        }
    }

    fun getMax(): String {
        return max
    }

    fun setMax(max: String) {
        this.max = max
    }

    private fun initView() {
        dialog!!.findViewById<TextView>(R.id.availableAmount).text = availableAmount
        max = (Arith.div(tokenAmount!!.toDouble(), tokenPrice!!.toDouble(), 6)).toString() + ""
        // When the wallet holds fewer tokens than the cap, the cap becomes availableAmount and
        // tokenAmount is recomputed from it, so the toast and the prefilled amounts use the lower
        // figure.
        if (max.toDouble() > availableAmount!!.toDouble()) {
            max = availableAmount
            tokenAmount = DecimalFormat("#0.00").format(Arith.mul(max!!.toDouble(), tokenPrice!!.toDouble()))
        }
        // This setText fires afterTextChanged, which fills deduAmount and reducePrice from max
        // times the price; the next two lines then overwrite them with tokenAmount.
        dialog!!.findViewById<AutoFitEditText>(R.id.mAutoFitEditText).setText(max)
        dialog!!.findViewById<AutoFitEditText>(R.id.deduAmount).setText("¥$tokenAmount")
        dialog!!.findViewById<TextView>(R.id.reducePrice).setText("-￥$tokenAmount")
        dialog!!.findViewById<TextView>(R.id.tokenNum).text = max
        // The label quotes the money value of 100 tokens at tokenPrice, formatted to two decimals.
        dialog!!.findViewById<TextView>(R.id.price).text =
            "当前" + 100 + "枚DXT=¥" + DecimalFormat("#0.00").format(Arith.mul(100.toDouble(), tokenPrice!!.toDouble()))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context: Context = activity!!
        // A plain Dialog with the BottomDialog style replaces the bottom sheet's own dialog, so
        // the layout below controls its size and position.
        val dialog = object : Dialog(context, R.style.BottomDialog) {}
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.bottom_ensure_pay)
        val window = dialog.window
        // Clearing this flag lets the edit fields in this window show the soft keyboard.
        window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        // Only the close icon or a confirmed deduction dismisses the sheet, not a tap outside it.
        dialog.setCanceledOnTouchOutside(false)
        window.setWindowAnimations(R.style.AnimBottom)
        window.setBackgroundDrawableResource(R.color.transparent) //消除边距
        val dm = DisplayMetrics()
        val windowManager: WindowManager = activity!!.getWindowManager()
        val display: Display = windowManager.getDefaultDisplay()
        display.getMetrics(dm)
        val lp: WindowManager.LayoutParams = window.getAttributes()
        // The window is pinned to the screen bottom at full width. The DisplayMetrics read above
        // is not used in sizing.
        lp.gravity = Gravity.BOTTOM
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        window.setAttributes(lp)
        initSoftInputListener(dialog)
        // Only the token input is editable. deduAmount gets the same auto-fit setup but stays
        // disabled as a display.
        setAutoEditText(
            dialog.findViewById<AutoFitEditText>(R.id.mAutoFitEditText),
            true,
            dialog.findViewById<LinearLayout>(R.id.rootView)
        )
        setAutoEditText(
            dialog.findViewById<AutoFitEditText>(R.id.deduAmount),
            false,
            dialog.findViewById<LinearLayout>(R.id.rootView)
        )

        // The watcher is attached before onActivityCreated, so initView's own setText already
        // triggers repricing.
        dialog.findViewById<AutoFitEditText>(R.id.mAutoFitEditText).addTextChangedListener(this)

        val close: ImageView = dialog.findViewById(R.id.close)
        val clear: ImageView = dialog.findViewById(R.id.clear)
        val mAutoFitEditText: AutoFitEditText = dialog.findViewById(R.id.mAutoFitEditText)
        val deduAmount: AutoFitEditText = dialog.findViewById(R.id.deduAmount)
        val reducePrice: TextView = dialog.findViewById(R.id.reducePrice)
        val ensureReFound: TextView = dialog.findViewById(R.id.ensureReFound)

        setClick(close, clear, mAutoFitEditText, deduAmount, reducePrice, ensureReFound)
        return dialog
    }

    private fun setAutoEditText(
        mAutoFitEditText: AutoFitEditText,
        isEnable: Boolean,
        rootView: LinearLayout
    ) {
        mAutoFitEditText.isEnabled = isEnable
        mAutoFitEditText.isFocusableInTouchMode = isEnable
        mAutoFitEditText.isFocusable = isEnable
        mAutoFitEditText.setEnableSizeCache(true)
        // A null movementMethod stops the single-line field from scrolling its text.
        mAutoFitEditText.movementMethod = null
        mAutoFitEditText.setSingleLine()
        mAutoFitEditText.setMinTextSize(17.0f)
        AutoFitEditTextUtil.setNormalization(mContext, rootView, mAutoFitEditText)
    }

    fun initSoftInputListener(dialog: Dialog) {
        val window = dialog.window
        // Any touch on the window's background hides the keyboard if a focused view still has a
        // window token.
        window!!.decorView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent): Boolean {
                val manager: InputMethodManager =
                    activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (event.action == MotionEvent.ACTION_DOWN) {
                    if (dialog.getCurrentFocus() != null && dialog.getCurrentFocus()!!.windowToken != null) {
                        manager.hideSoftInputFromWindow(dialog.getCurrentFocus()!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    }
                }
                // Returning false leaves the touch unconsumed, so normal handling continues.
                return false
            }
        })
    }

    fun setDXTPayListener(listener: OnDXTPayListener) {
        mOnPayListener = listener
    }

    interface OnDXTPayListener {
        /**
         * `view` receives the tokenAmountView and `position` the groupPosition given to the
         * constructor.
         */
        fun onDXTPayClick(value: String, paymentNum: String, id: String, view: View, position: Int)
    }
}
