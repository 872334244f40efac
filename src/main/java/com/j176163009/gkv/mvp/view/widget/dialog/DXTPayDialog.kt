/*
 * Shows a DXT payment prompt as a DialogFragment with close, iKnow and goShopping controls.
 * onCreateView drops the title and inflates the layout, onActivityCreated wires all three clicks
 * to this fragment, and onStart makes the window transparent and sets its animation. close and
 * iKnow only dismiss, while goShopping notifies the listener first. The listener is a plain field
 * set through setDXTPayListener1, so it is not restored if the fragment is recreated.
 */
package com.j176163009.gkv.mvp.view.widget.dialog

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.j176163009.gkv.R

class DXTPayDialog : DialogFragment(), View.OnClickListener {
    private var mOnPayListener: OnDXTPayListener1? = null

    override fun onClick(v: View) {
        when (v.id) {
            R.id.close -> dismiss()
            R.id.goShopping -> {
                // When no listener is set, tapping goShopping does nothing, not even dismiss.
                mOnPayListener?.let {
                    it.onDXTPayClick1()
                    dialog!!.dismiss()
                }
            }
            R.id.iKnow -> dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This sets finish-on-touch-outside on the host activity, not on this dialog.
        activity!!.setFinishOnTouchOutside(false)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog!!
        val window = dialog.window
        val dm = DisplayMetrics()
        window!!.setBackgroundDrawableResource(R.color.transparent)
        val lp = window.attributes
        // Window attributes are reassigned so the window applies the new animation style.
        lp.windowAnimations = R.style.dialogWindowAnim
        window.attributes = lp
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // onCreateView runs before the view is attached to the dialog, and requestWindowFeature
        // must be called before content is added.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_dxt_pay, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    /**
     * requireView throws without a view; this runs from onActivityCreated, after onCreateView has
     * returned one.
     */
    private fun initView() {
        requireView().findViewById<TextView>(R.id.iKnow)
            .setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.close)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.goShopping)
            .setOnClickListener(this)
    }

    fun setDXTPayListener1(listener: OnDXTPayListener1) {
        mOnPayListener = listener
    }

    interface OnDXTPayListener1 {
        fun onDXTPayClick1()
    }
}
