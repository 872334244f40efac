/*
 * Shows a full-width panel pinned to the bottom of the screen with chat actions: view home page,
 * do-not-disturb, hide messages, clear messages and block. onCreateDialog builds a plain Dialog
 * from custom_chat_dialog, sets the toggle labels from isDisturb and isShield, and hands the
 * buttons to setClick. Each action button calls the matching OnItemClickListener method, when one
 * is registered through setOnDisTributeWaySure, and then dismisses; the close button only
 * dismisses. The dialog never changes the flags itself, so the listener decides what a tap means.
 */
package com.j176163009.gkv.mvp.view.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.j176163009.gkv.R

/**
 * Context and flags are constructor arguments, so a fragment the system recreates through the
 * no-argument constructor has the default flags and no listener.
 */
class BottomChatDialog(
    var mContext: Context? = null,
    var isShield: Boolean = false,
    var isDisturb: Boolean = false
) : BottomSheetDialogFragment() {
    /**
     * Null until setOnDisTributeWaySure runs; while it is null, the action buttons only close the
     * dialog.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun initView() {

    }

    /**
     * The listener is called before dismiss, so it runs while the fragment still holds its dialog.
     * dialog!! relies on this, because the handlers can only fire from the dialog being shown.
     */
    private fun setClick(
        close: TextView,
        lookHomePage: TextView,
        noDisturb: TextView,
        hideMsg: TextView,
        clearMsg: TextView,
        shielding: TextView
    ) {
        close.setOnClickListener {
            dialog!!.dismiss()
        }
        lookHomePage.setOnClickListener {
            if (mOnItemClickListener != null) {
                mOnItemClickListener!!.onSeeHomePageClick()
            }
            dialog!!.dismiss()
        }
        noDisturb.setOnClickListener {
            if (mOnItemClickListener != null) {
                mOnItemClickListener!!.onNoDisturbClick()
            }
            dialog!!.dismiss()
        }
        hideMsg.setOnClickListener {
            if (mOnItemClickListener != null) {
                mOnItemClickListener!!.onHideMsgClick()
            }
            dialog!!.dismiss()
        }
        clearMsg.setOnClickListener {
            if (mOnItemClickListener != null) {
                mOnItemClickListener!!.onClearMsgClick()
            }
            dialog!!.dismiss()
        }
        shielding.setOnClickListener {
            if (mOnItemClickListener != null) {
                mOnItemClickListener!!.onShieldingClick()
            }
            dialog!!.dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A plain Dialog rather than the bottom-sheet dialog the base class would build, so there
        // is no drag-to-close, and placement is done by hand below. activity!! requires the
        // fragment to be attached.
        val dialog = object : Dialog(activity!!, R.style.BottomDialog) {}
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)  //不显示标题就行
        // The content must be set before the findViewById calls below, or the lookups return null
        // and the TextView casts fail.
        dialog.setContentView(R.layout.custom_chat_dialog)

        dialog.getWindow()!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        // Outside taps no longer close the dialog; back still does, because cancelable is left as
        // it is.
        dialog.setCanceledOnTouchOutside(false)
        dialog.getWindow()!!.setWindowAnimations(R.style.AnimBottom)
        dialog.getWindow()!!.setBackgroundDrawableResource(R.color.transparent)
        val metrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(metrics)
        val params = dialog.getWindow()!!.attributes
        // Bottom gravity plus MATCH_PARENT width pins the window to the bottom edge across the
        // full width; its height comes from the layout.
        params.gravity = Gravity.BOTTOM
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog.getWindow()!!.attributes = params

        // The label follows isDisturb; for example, true shows "开启免打扰". onNoDisturbClick takes no
        // argument, so the caller must already know the current state.
        if (isDisturb) {
            dialog.findViewById<TextView>(R.id.noDisturb).text = "开启免打扰"
        } else {
            dialog.findViewById<TextView>(R.id.noDisturb).text = "关闭免打扰"
        }
        // Set in code, so this text replaces whatever the layout holds.
        dialog.findViewById<TextView>(R.id.shielding).text = "拉黑"

        // Same pattern as above: isShield true shows "接收消息".
        if (isShield) {
            dialog.findViewById<TextView>(R.id.hideMsg).text = "接收消息"
        } else {
            dialog.findViewById<TextView>(R.id.hideMsg).text = "屏蔽消息"
        }


        // These are the same views whose text was just set, fetched again to pass to setClick.
        val close: TextView = dialog.findViewById<TextView>(R.id.close)
        val lookHomePage: TextView = dialog.findViewById<TextView>(R.id.lookHomePage)
        val noDisturb: TextView = dialog.findViewById<TextView>(R.id.noDisturb)
        val hideMsg: TextView = dialog.findViewById<TextView>(R.id.hideMsg)
        val clearMsg: TextView = dialog.findViewById<TextView>(R.id.clearMsg)
        val shielding: TextView = dialog.findViewById<TextView>(R.id.shielding)
        setClick(close, lookHomePage, noDisturb, hideMsg, clearMsg, shielding)
        return dialog
    }

    /**
     * The listener is kept in a plain field, so it must be set again after the system recreates
     * the fragment.
     */
    fun setOnDisTributeWaySure(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    /**
     * One callback per action; closing has none.
     */
    interface OnItemClickListener {
        fun onSeeHomePageClick()
        fun onNoDisturbClick()
        fun onHideMsgClick()
        fun onClearMsgClick()
        fun onShieldingClick()
    }

}
