/*
 * Shows a bottom-anchored, full-width dialog built from the bottom_rate layout, whose only wired
 * control is a close image. onCreateDialog builds and styles the window, then hands the close view
 * to setClick, which dismisses the dialog on tap.
 */
package com.j176163009.gkv.mvp.view.widget.dialog

import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.j176163009.gkv.R

class BottomSeeRateDialog : BottomSheetDialogFragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun setClick(close: ImageView) {
        close.setOnClickListener {
            dialog!!.dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = object : Dialog(activity!!, R.style.BottomDialog) {}
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.bottom_rate)
        dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        // Outside taps are ignored, and the transparent window background lets the layout's own
        // drawables define the visible shape.
        dialog.setCanceledOnTouchOutside(false)
        dialog.window!!.setWindowAnimations(R.style.AnimBottom)
        dialog.window!!.setBackgroundDrawableResource(R.color.transparent)
        val metrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(metrics)
        val p = dialog.window!!.attributes
        // BOTTOM gravity together with a MATCH_PARENT width pins the dialog to the lower edge of
        // the screen across its full width.
        p.gravity = Gravity.BOTTOM
        p.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.window!!.attributes = p
        val close = dialog.findViewById<ImageView>(R.id.close)
        setClick(close)
        return dialog
    }


    private fun initView() {

    }



}
