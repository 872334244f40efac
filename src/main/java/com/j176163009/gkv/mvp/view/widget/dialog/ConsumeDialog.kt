/*
 * Shows a fixed consume prompt as a DialogFragment whose window is untitled, transparent and uses
 * a custom window animation. onCreateView inflates the layout, and onActivityCreated wires the
 * three buttons to onClick after that view exists. Two buttons only close the dialog. The shopping
 * button hands control to the OnDXTPayListener given through setDXTPayListener and then closes.
 */
package com.j176163009.gkv.mvp.view.widget.dialog

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.j176163009.gkv.R
import kotlinx.android.synthetic.main.dialog_consume.*

class ConsumeDialog : DialogFragment(),View.OnClickListener {
    private var mOnPayListener: OnDXTPayListener? = null

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iKnow -> dismiss()
            // If no listener has been registered, this button does nothing and the dialog stays
            // open.
            R.id.goShopping -> {
                if (mOnPayListener!=null){
                    mOnPayListener!!.onDXTPayClick()
                    dialog!!.dismiss()
                }
            }
            R.id.close -> dismiss()
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This applies to the host activity, not to this dialog, so a touch outside the host's own
        // window does not finish it.
        activity!!.setFinishOnTouchOutside(false)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog!!

        val dm = DisplayMetrics()
        val window = dialog.window
        window!!.setBackgroundDrawableResource(R.color.transparent)
        val attrs = window.attributes
        attrs.windowAnimations = R.style.dialogWindowAnim
        window.attributes = attrs
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_consume, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The wiring runs here because the synthetic view references resolve against the view that
        // onCreateView returned.
        initView()
    }

    private fun initView() {
        iKnow.setOnClickListener(this)
        close.setOnClickListener(this)
        goShopping.setOnClickListener(this)
    }

    fun setDXTPayListener(listener: OnDXTPayListener) {
        this.mOnPayListener = listener
    }
    /**
     * 点击支付的监听
     */
    interface OnDXTPayListener {
        fun onDXTPayClick()
    }
}
