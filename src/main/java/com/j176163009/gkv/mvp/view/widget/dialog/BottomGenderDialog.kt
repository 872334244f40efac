/*
 * Shows a bottom-anchored, full-width gender picker built on a plain Dialog with the
 * custom_gender_dialog layout, and reports the tapped choice to a listener. onCreateDialog styles
 * the window, finds the close, boy and girl TextViews and hands them to setClick, which wires
 * every tap to dismiss the dialog. A choice tap first passes that view's label text to the
 * listener set through setOnDisTributeWaySure. If no listener is set, a tap only closes the
 * dialog.
 */
package com.j176163009.gkv.mvp.view.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.j176163009.gkv.R

class BottomGenderDialog(mContext: Context? = null) : BottomSheetDialogFragment() {

    /**
     * Uses the context given to the constructor, else the host activity on first read;
     * requireActivity throws if the fragment is not attached at that moment.
     */
    val mContext: Context by lazy { mContext ?: requireActivity() }

    private var mOnItemClickListener: OnItemClickListener? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A copy the system recreates has lost what its host handed it when it opened it, and
        // closes.
        if (savedInstanceState != null) {
            dismiss()
            return
        }
        initView()
    }

    private fun initView() {
    }

    private fun setClick(close: TextView, boy: TextView, girl: TextView) {
        close.setOnClickListener { dialog!!.dismiss() }
        boy.setOnClickListener {
            // The listener receives the view's displayed text, so it gets whatever label the
            // layout shows rather than a fixed code.
            mOnItemClickListener?.onChooseGenderClick(boy.text.toString())
            dialog!!.dismiss()
        }
        girl.setOnClickListener {
            mOnItemClickListener?.onChooseGenderClick(girl.text.toString())
            dialog!!.dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Built from the activity with the BottomDialog style instead of the bottom sheet's
        // default dialog; activity!! throws if the fragment is detached.
        val dialog: Dialog = object : Dialog(activity!!, R.style.BottomDialog) {}
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.custom_gender_dialog)
        dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        // Outside taps do not close it, so the close view, a choice or the back key are the ways
        // out.
        dialog.setCanceledOnTouchOutside(false)

        val window = dialog.window!!
        window.setWindowAnimations(R.style.AnimBottom)
        window.setBackgroundDrawableResource(R.color.transparent)
        val displayMetrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)

        // Window attributes are copied, edited and assigned back, since the change takes effect
        // only when reassigned.
        val lp = window.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = lp

        val close = dialog.findViewById<TextView>(R.id.close)
        val boy = dialog.findViewById<TextView>(R.id.boy)
        val girl = dialog.findViewById<TextView>(R.id.girl)
        setClick(close, boy, girl)

        return dialog
    }

    interface OnItemClickListener {
        fun onChooseGenderClick(gender: String)
    }

    /**
     * Replaces any earlier listener; call it before the user can tap a choice, or that tap reports
     * nothing.
     */
    fun setOnDisTributeWaySure(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }
}
