/*
 * Shows a bottom-anchored, full-width share dialog for one item whose name, image and id arrive
 * through the constructor. onCreateDialog builds the window, inflates the layout and wires both
 * buttons through setClick. Tapping share hands those three values to the OnShareListener
 * registered with setOnShare, then dismisses. Without a registered listener, the tap only closes
 * the dialog.
 */
package com.j176163009.gkv.mvp.view.widget.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.j176163009.gkv.R

@SuppressLint("ValidFragment")
class BottomMIniShareDialog(var goodsName:String,var goodsImg:String, var goodsId: Int) : BottomSheetDialogFragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }


    /**
     * Both handlers finish by dismissing, so the dialog never stays open after either button is
     * tapped.
     */
    private fun setClick(close: TextView, miniShare: TextView) {
        close.setOnClickListener {
            dialog!!.dismiss()
        }

        miniShare.setOnClickListener {
            if (mShareClickListener != null) {
                mShareClickListener!!.onShareClick(goodsName,goodsImg,goodsId)
            }

            dialog!!.dismiss()
        }
    }

    /**
     * Builds a plain themed Dialog instead of the bottom sheet's own, so the bottom placement and
     * full width come only from the window attributes set below.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = object : Dialog(activity!!, R.style.BottomDialog) {}
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.bottom_mini_share_dialog)
        dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window!!.setWindowAnimations(R.style.AnimBottom)
        dialog.window!!.setBackgroundDrawableResource(R.color.transparent)
        val metrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(metrics)
        // The attributes are edited and then assigned back, because the window applies the new
        // gravity and width when they are reassigned.
        val p = dialog.window!!.attributes
        p.gravity = Gravity.BOTTOM
        p.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.window!!.attributes = p
        val close = dialog.findViewById<TextView>(R.id.close)
        val miniShare = dialog.findViewById<TextView>(R.id.mini_share)
        setClick(close, miniShare)
        return dialog
    }

    private var mShareClickListener: OnShareListener? = null

    interface OnShareListener {
        fun onShareClick(goodsName:String,goodsImg:String, goodsId: Int)
    }

    fun setOnShare(listener: OnShareListener) {
        mShareClickListener = listener
    }


    private fun initView() {

    }


}
