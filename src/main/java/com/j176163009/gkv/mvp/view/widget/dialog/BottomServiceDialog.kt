/*
 * Shows a dialog anchored to the bottom of the screen that lists a product's delivery terms,
 * return terms and free-shipping terms. onCreateDialog builds the window from the bottom_service
 * layout and wires its close icon. After that, onActivityCreated fills three text lines from the
 * constructor strings and the fragment tag. initView therefore needs the dialog to exist already.
 * The tag is the one given when the fragment is added.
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
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.j176163009.gkv.R
import com.j176163009.gkv.extensions.strIsNotEmpty

/**
 * The three strings come in through the constructor and are never saved to a Bundle, so a fragment
 * the system recreates through the no-argument constructor closes.
 */
class BottomServiceDialog(var mContext: AppCompatActivity? = null, var isSevenDelivery: String = "", var fastDelivery: String = "",var notShippingArea: String = "")
    :BottomSheetDialogFragment(){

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
        // Only the exact string "1" counts as fast delivery, so the empty default gets the
        // not-supported wording.
        if (fastDelivery == "1") {
            dialog!!.findViewById<TextView>(R.id.fastDelivery).text = "该商品支持48小时内急速发货"
        } else {
            dialog!!.findViewById<TextView>(R.id.fastDelivery).text = "该商品不支持48小时内急速发货"
        }
        // Here the test is reversed: only "2" means no seven-day returns, so the empty default
        // shows the supported wording.
        if (isSevenDelivery == "2") {
            dialog!!.findViewById<TextView>(R.id.isSevenDelivery).text = "该商品不支持七天无理由退换货，满足7天无理由退换货申请的前提下，商品需要买家承担退货邮费"
        } else {
            dialog!!.findViewById<TextView>(R.id.isSevenDelivery).text = "该商品支持七天无理由退换货，满足7天无理由退换货申请的前提下，商品需要买家承担退货邮费"
        }

        // the fragment tag carries the free-shipping threshold amount, as the caller formats it ("0.00" comes as "0")
        if (tag == "0"||tag==null||tag!!.trim().toString() == "") {
            // A null, blank or "0" tag means there is no threshold, so the store-wide
            // free-shipping line is shown and notShippingArea is ignored.
            dialog!!.findViewById<TextView>(R.id.freeFreightLine).text = "该店铺全场包邮"
            return
        }else{
            if (notShippingArea!=null&&strIsNotEmpty(notShippingArea)){
                // Example: "A,B,C,D" splits into four parts and the text names A, B and C. "A,B"
                // gives only two parts, so the raw string, comma included, is shown instead.
                val data = notShippingArea.split(",")
                if (data.size>2){
                    dialog!!.findViewById<TextView>(R.id.freeFreightLine).text = "该店铺满" + tag + "包邮，" + data[0] + "、" + data[1] + "、" + data[2] + "等偏远地区不包邮"
                }else{
                    dialog!!.findViewById<TextView>(R.id.freeFreightLine).text = "该店铺满" + tag + "包邮，" + notShippingArea + "等偏远地区不包邮"
                }
            }else{
                // With no excluded areas, only the threshold amount from the tag is quoted.
                dialog!!.findViewById<TextView>(R.id.freeFreightLine).text = "该店铺满" + tag + "包邮"
            }
        }
    }

    private fun setClick(close: ImageView) {
        close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Dismisses the Dialog object itself rather than calling the fragment's dismiss.
                dialog!!.dismiss()
            }
        })
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Builds a plain Dialog with the BottomDialog style in place of the bottom-sheet dialog
        // the parent class would create. activity must be attached at this point or the !! throws.
        val dialog = object : Dialog(activity!!, R.style.BottomDialog) {}
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.bottom_service)

        dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        dialog.setCanceledOnTouchOutside(false) // 外部点击不取消
        val window = dialog.window
        window!!.setWindowAnimations(R.style.AnimBottom)
        window.setBackgroundDrawableResource(R.color.transparent)

        val dm = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(dm)
        // Gravity and width only take effect once the changed attributes are written back to the
        // window below.
        val lp = window.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp
        //点击X号按钮退出对话框
        val iv_showTime = dialog.findViewById<ImageView>(R.id.close)
        // The listener is set once for each created dialog, so the X icon closes it.
        setClick(iv_showTime)
        return dialog
    }
}
