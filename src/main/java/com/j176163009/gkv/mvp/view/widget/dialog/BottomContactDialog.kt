/*
 * Shows a full-width bottom panel with contact options. QQ opens a chat with the qq number when
 * the QQ app is present and otherwise shows a toast. Phone opens the dialer filled in with mobile,
 * and close dismisses. onCreateDialog builds the dialog from bottom_contact and wires close, then
 * onActivityCreated wires the other two buttons through initView.
 */
package com.j176163009.gkv.mvp.view.widget.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.CommonUtils

class BottomContactDialog(mContext: Context? = null, var qq:String = "", var mobile:String = "") : BottomSheetDialogFragment() {

    /**
     * Shadows the constructor argument. When none was given, the first read falls back to
     * requireActivity(), which throws if the fragment is detached, and the result is kept for
     * later reads.
     */
    val mContext: Context by lazy { mContext ?: requireActivity() }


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

    /**
     * Runs after onCreateDialog has set the content, so the lookups find the buttons.
     */
    private fun initView(){
        dialog!!.findViewById<TextView>(R.id.qq).setOnClickListener {
          if(CommonUtils.checkApkExist(mContext,"com.tencent.mobileqq")){
              startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1")))
              dialog!!.dismiss()
          }
            else{
              AppUtil.showToast("本机未安装QQ应用")
          }
        }
        dialog!!.findViewById<TextView>(R.id.phone).setOnClickListener {
            var intent: Intent? = null
            // ACTION_DIAL only fills in the number and does not place the call, so no call
            // permission is needed.
            intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$mobile"))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            dialog!!.dismiss()
        }
    }

   /**
    * Close is wired from onCreateDialog, while the other buttons are wired from initView.
    */
   private fun setClick(close: TextView){
        close.setOnClickListener{
            dialog!!.dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = object : Dialog(activity!!, R.style.BottomDialog) {}
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE) //不显示标题就行
        dialog.setContentView(R.layout.bottom_contact)
        dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window!!.setWindowAnimations(R.style.AnimBottom)
        dialog.window!!.setBackgroundDrawableResource(R.color.transparent)
        val metrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(metrics)
        val params = dialog.window!!.attributes
        params.gravity = Gravity.BOTTOM
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog.window!!.attributes = params


        val close = dialog.findViewById<TextView>(R.id.close)
        setClick(close)
        return dialog
    }





}
