/*
 * Shows a bottom sheet where the user picks express shipping or self-pickup for one order group
 * and reports the choice to the hosting activity. onCreateDialog builds the window,
 * onActivityCreated wires the views through initView and setClick, and the radio group drives
 * onCheckedChanged. That method switches the deliverPrice row between a read-only freight line and
 * a tappable pickup-point picker. Pickup points arrive over RxBus, subscribed in onResume, and
 * fill pointData and detailAddress, which the confirm button reads.
 */
package com.j176163009.gkv.mvp.view.widget.dialog

import android.app.Dialog
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.RxBus
import com.j176163009.gkv.mvp.model.entity.PointData
import com.j176163009.gkv.mvp.view.activity.ChooseAddressActivity
import com.j176163009.gkv.mvp.view.activity.OrderEasureActivity
import com.j176163009.gkv.mvp.view.activity.OrderEnsureExchangeActivity
import com.j176163009.gkv.mvp.view.widget.AppUtil

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import org.jetbrains.anko.startActivity

/**
 * deliveryWayView, freightView and groupPosition are not read here; they are passed back unchanged
 * to the listener so the caller can tell which row the choice belongs to.
 */
class BottomDisTributeWayDialog(var mContext : AppCompatActivity, var freight : String?, var storeId : Int, var deliveryWayView : View, var freightView : View, var groupPosition : Int, var deliveryTypeList : List<String>?) : BottomSheetDialogFragment(), RadioGroup.OnCheckedChangeListener {

    /**
     * Null until setOnDisTributeWaySure or setOnDisTributeWaySure1 runs; while it is null the
     * confirm button does nothing.
     */
    private var mOnDisTributeWayListener : OnDisTributeWayListener? =null
    /**
     * Only the RxBus consumer sets this, and a pickup confirmation requires it to be non-null.
     */
    private var pointData : PointData? =null
    /**
     * Written into deliverPrice on every onResume; it starts as the freight and is replaced by the
     * joined address of the last PointData received.
     */
    private var detailAddress = "￥$freight"
    /**
     * Stays true until a PointData arrives whose address lacks '¥'; while it is true, selecting
     * pickup shows the placeholder instead of detailAddress.
     */
    private var isFirst = true;
    private var pointDisposable : Disposable? = null

    interface OnDisTributeWayListener{
        fun onDisTributeWayClick(deliveryWay : String,freight : String,id : String,deliveryWayView : View , freightView : View,groupPosition : Int)
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size before use.
        val rightIcon : Drawable? = resources.getDrawable(R.drawable.home_content_icon_more_forward)
        rightIcon!!.setBounds(0, 0, rightIcon.minimumWidth, rightIcon.minimumHeight)

        when(checkedId){
            R.id.radioButton1 -> {
                // Express: the row shows the freight and is made inert, so it cannot open the
                // picker.
                dialog!!.findViewById<TextView>(R.id.deliverTitle).setText("运费")
//                限制输入：clickable  focusableInTouchMode  enabled
                dialog!!.findViewById<TextView>(R.id.deliverPrice).isClickable = false
                dialog!!.findViewById<TextView>(R.id.deliverPrice).isEnabled = false
                dialog!!.findViewById<TextView>(R.id.deliverPrice).isFocusableInTouchMode = false
                dialog!!.findViewById<TextView>(R.id.deliverPrice).setCompoundDrawables(null,null,null,null)
                dialog!!.findViewById<TextView>(R.id.deliverPrice).setText("¥ $freight")
            }
            R.id.radioButton2 -> {
                // Pickup: the row becomes tappable, shows a forward arrow and opens the
                // pickup-point list.
                dialog!!.findViewById<TextView>(R.id.deliverPrice).isClickable = true
                dialog!!.findViewById<TextView>(R.id.deliverPrice).isEnabled = true
                dialog!!.findViewById<TextView>(R.id.deliverPrice).isFocusableInTouchMode = true
                dialog!!.findViewById<TextView>(R.id.deliverPrice).setCompoundDrawables(null,null,rightIcon,null)

                if(isFirst) detailAddress = "请选择"

                dialog!!.findViewById<TextView>(R.id.deliverPrice).text = detailAddress
                dialog!!.findViewById<TextView>(R.id.deliverTitle).setText("自提地点")
                dialog!!.findViewById<TextView>(R.id.deliverPrice).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Passes storeId as a string extra; a chosen point reaches this dialog
                        // only through the RxBus subscription.
                        activity!!.startActivity<ChooseAddressActivity>("storeId" to storeId.toString())
                    }
                })
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateDialog, so the dialog and its content view already exist when
        // initView looks up views.
        initView()
    }

    private fun initView(){
        // In the line after the existing comment, the else pairs with the inner if: a single entry
        // of "1" hides pickup, any other single entry such as "2" hides express, and a null list
        // throws.
        dialog!!.findViewById<TextView>(R.id.deliverPrice).setText("¥ $freight")
        // With an empty deliveryTypeList neither way is hidden.
        if(deliveryTypeList!!.size == 1) if (deliveryTypeList!![0] == "1") dialog!!.findViewById<RadioButton>(R.id.radioButton2).visibility = View.GONE
         else dialog!!.findViewById<RadioButton>(R.id.radioButton1).visibility = View.GONE

        setClick()
    }

    private fun setClick(){
        dialog!!.findViewById<ImageView>(R.id.close).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                dialog!!.dismiss()
            }
        })

        // Radio changes are handled by this fragment's onCheckedChanged.
        dialog!!.findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener(this)
        dialog!!.findViewById<Button>(R.id.mButtonCartEnsure).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(mOnDisTributeWayListener != null)
                    // Pickup is sent only when a point has been received and pickup is checked,
                    // with the freight fixed at 0.00 and the point id as the id.
                    if(pointData != null && dialog!!.findViewById<RadioButton>(R.id.radioButton2).isChecked){
                        mOnDisTributeWayListener!!.onDisTributeWayClick("上门自提","0.00",pointData!!.id.toString(),deliveryWayView,freightView,groupPosition)
                        dialog!!.dismiss()
                    }else if(dialog!!.findViewById<RadioButton>(R.id.radioButton1).isChecked){
                         // Express sends the freight, which must be non-null here, and an empty
                         // id.
                         mOnDisTributeWayListener!!.onDisTributeWayClick("快递邮寄",freight!!,"",deliveryWayView,freightView,groupPosition)
                        dialog!!.dismiss()
                    }else{
                        // Reached when pickup is checked without a point, or when neither option
                        // is checked.
                        AppUtil.showToast("请选择自提地点哦")
                    }
            }
        })
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = object : Dialog(activity!!, R.style.BottomDialog){}
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        //加载布局
        dialog.setContentView(R.layout.bottom_disttribute_way)

        // Clearing FLAG_ALT_FOCUSABLE_IM lets the window interact with the input method.
        dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
//        点击对话框以外的区域不消失
        dialog.setCanceledOnTouchOutside(false)

        val window = dialog.window

        window!!.setWindowAnimations(R.style.AnimationPreview)
        window.setBackgroundDrawableResource(R.color.transparent)

        val metrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(metrics)
        val layoutParams = window.attributes

        // 底部显示，宽度充满屏幕
        window.attributes = (layoutParams as WindowManager.LayoutParams) .apply {
            // Anchors the sheet to the bottom of the screen and stretches it to full width.
            layoutParams.gravity = Gravity.BOTTOM
            this.width = WindowManager.LayoutParams.MATCH_PARENT
        }

        return dialog
    }


   fun setOnDisTributeWaySure(listener : OrderEasureActivity){
       // Both setters cast the activity, so they throw at runtime unless it implements
       // OnDisTributeWayListener.
       mOnDisTributeWayListener = listener as OnDisTributeWayListener
    }

    fun setOnDisTributeWaySure1(listener : OrderEnsureExchangeActivity){
        mOnDisTributeWayListener = listener as OnDisTributeWayListener
    }

    override fun onResume() {
        super.onResume()
        // Resubscribes each time the fragment resumes, for example after returning from
        // ChooseAddressActivity, then redraws the row from detailAddress.
        initRxBus()
        dialog!!.findViewById<TextView>(R.id.deliverPrice).setText(detailAddress)
    }

    override fun onDestroy() {
        // Ends the last RxBus subscription so it no longer writes into this fragment's fields.
        pointDisposable?.dispose()
        pointDisposable = null
        super.onDestroy()
    }

    /**
     * Called from onResume; the previous subscription is disposed before a new one is made, and
     * the last one is disposed in onDestroy.
     */
    private fun initRxBus(){
        pointDisposable?.dispose()
        pointDisposable = RxBus.get().toObservable(PointData::class.java).subscribe(object : Consumer<PointData> {
            override fun accept(bus: PointData) {
                pointData = bus.copy()
                // Joins province, city, district and address with no separators.
                detailAddress = "${pointData!!.province}${pointData!!.city}${pointData!!.district}${pointData!!.address}"

                if(!detailAddress.contains("¥")) isFirst = false
            }
        })
    }
}
