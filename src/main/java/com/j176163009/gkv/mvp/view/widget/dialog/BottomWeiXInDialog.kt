/*
 * Shows a bottom-anchored dialog whose content comes entirely from the bottom_weixin layout.
 * onCreateDialog sets bottom gravity, full width, the slide animation and a transparent
 * background, and wires the close icon. initView has no body, so nothing is filled in after
 * creation. The fragment holds no arguments, so a copy the system recreates rebuilds the same
 * view.
 */
package com.j176163009.gkv.mvp.view.widget.dialog

import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.j176163009.gkv.R

class BottomWeiXInDialog : BottomSheetDialogFragment() {


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun initView() {

    }

    private fun setClick(close: ImageView) {
        close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Closes the Dialog object directly rather than through the fragment.
                dialog!!.dismiss()
            }
        })
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // activity!! requires the fragment to be attached when the dialog is built.
        val dialog = object : Dialog(activity!!, R.style.BottomDialog) {}
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.bottom_weixin)
        
        dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        dialog.setCanceledOnTouchOutside(false) // 外部点击不取消
        val window = dialog.window
        window!!.setWindowAnimations(R.style.AnimBottom)
        window.setBackgroundDrawableResource(R.color.transparent)

        val dm = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(dm)
        // Writing lp back to window.attributes is what applies the bottom gravity and full width.
        val lp = window.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp
        //点击X号按钮退出对话框
        val iv_showTime = dialog.findViewById<ImageView>(R.id.close)
        setClick(iv_showTime)
        return dialog
    }
}
