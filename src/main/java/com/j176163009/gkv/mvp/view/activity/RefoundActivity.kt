/*
 * Shows the refund request form for one ordered item and submits it. initView wires the toolbar
 * and the reason picker, then fills the header from the "userOrderGoodsList" parcelable and other
 * intent extras. The refund amount worked out there is held in a local that the submit button's
 * listener captures. The reason field is filled through BottomReasonDialog calling back
 * refreshPriorityUI. On a successful submit the presenter calls refund_order_success, which opens
 * the refund detail screen and closes this one.
 */
package com.j176163009.gkv.mvp.view.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.extensions.strIsNotEmpty
import com.j176163009.gkv.mvp.contact.RefoundContact
import com.j176163009.gkv.mvp.model.entity.UserOrderGoodsList
import com.j176163009.gkv.mvp.presenter.RefoundPresenter
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.Arith
import com.j176163009.gkv.mvp.view.widget.dialog.BottomReasonDialog

import java.util.LinkedHashMap

import kotlinx.android.synthetic.main.activity_refound.*

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.jetbrains.anko.startActivity

class RefoundActivity : BaseActivity<RefoundPresenter>(), RefoundContact.View,
        BottomReasonDialog.PriorityListener {


    /**
     * Passes the "qq" and "phone" extras this screen received on to the detail screen unchanged,
     * along with the order item id.
     */
    override fun refund_order_success(orderGoodsId:String) {
        startActivity<ReFoundDetailActivity>("orderGoodsId" to orderGoodsId,"qq" to intent.getStringExtra("qq"),"phone" to intent.getStringExtra("phone"))
        finish()
    }

    /**
     * Called by BottomReasonDialog once a reason is picked; submit reads this same text back as
     * the reason.
     */
    override fun refreshPriorityUI(refundReason: String) {
        refoundReason.text=refundReason
    }

    override fun initPresenter(): RefoundPresenter {
        return RefoundPresenter(this)
    }

    override fun initView() {
        changeActionBarColor()
        setClick()
        // Expects the launching intent to carry the order item as the "userOrderGoodsList"
        // parcelable.
        setHeaderData(intent.getParcelableExtra("userOrderGoodsList"))

    }
    @SuppressLint("SetTextI18n")
    private fun setHeaderData(data: UserOrderGoodsList) {
        // Captured by the submit listener below, so whatever this holds after the branches runs is
        // sent as refundAmount.
        var price=0.0
        courierName.text=data.goodsName
        specName.text=data.specName
        if(!isFinishing) {
            // Skips the image load while the activity is finishing.
            Glide.with(this).load(data.goodsImg).centerCrop().into(logHead)
        }

        // For orderType "2" the label shows token amount times quantity in DXT; price is not
        // assigned in this branch.
        if(data.orderType=="2"){
            goodsPrice.text="${data.payTokenAmount!!.toDouble()*data.goodsNum!!.toDouble()}DXT"
        }else{
            val isFirst=intent.getBooleanExtra("isFirst",false)
            // Item total minus the token part: goodsPrice 10, goodsNum 2, tokenAmount 3 gives 20 -
            // 3 = 17.
            price=Arith.sub(Arith.mul(data.goodsPrice!!.toDouble(),data.goodsNum!!.toDouble()),data.tokenAmount!!.toDouble())
            if(isFirst){
                // Freight is added only when "isFirst" is true: 17 + freight 5 = 22. The "freight"
                // extra must then be present.
                price=Arith.add(price,intent.getStringExtra("freight")!!.toDouble())
                goodsPrice.text="¥"+price
                // Splits the total between the original payment channel and balance: with 22 and
                // refoundBalanceAmount 4 it shows 18 by channel and 4 by balance. A missing
                // balance extra counts as "0".
                reFoundHint.text=getPayType(intent.getStringExtra("payType")?:"1")+"退款：¥"+Arith.sub(price,(intent.getStringExtra("refoundBalanceAmount")?:"0").toDouble())+"\n余额退款：¥"+(intent.getStringExtra("refoundBalanceAmount")?:"0")

            }else{
                goodsPrice.text="¥"+price
                reFoundHint.text=getPayType(intent.getStringExtra("payType")?:"1")+"退款：¥"+Arith.sub(price,(intent.getStringExtra("refoundBalanceAmount")?:"0").toDouble())+"\n余额退款：¥"+(intent.getStringExtra("refoundBalanceAmount")?:"0")


            }
        }
        ensureReFound.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // Blocks submission while the field is empty or still shows the placeholder text
                // "退款原因".
                if(strIsNotEmpty(refoundReason.text.toString())&&refoundReason.text.toString()!="退款原因"){
                    val hashMap = LinkedHashMap<String, Any>()
                    hashMap["orderGoodsId"] = intent.getStringExtra("orderGoodsId")!!
                    hashMap["refundReason"] = refoundReason.text.toString()
                    hashMap["refundNote"] = refundNote.text.toString()
                    hashMap["balanceRefundAmount"]=intent.getStringExtra("refoundBalanceAmount")?:"0"
                    // Sent as a number, while balanceRefundAmount is passed on as the extra's
                    // string.
                    hashMap["refundAmount"] =  price
                    val mediaType: MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()
                    val strEntity = Gson().toJson(hashMap)
                    val body: RequestBody = strEntity.toRequestBody(mediaType)
                    mPresenter?.refund_order(body, intent.getStringExtra("orderGoodsId"))
                }else{
                    AppUtil.showToast("请选择退款原因")
                }
            }

        })
    }

    /**
     * "2" and "6" give the WeChat label. Every other code, including the "1" default used when
     * payType is missing, gives the Alipay label.
     */
    private fun getPayType(type:String):String{
        return when(type){
            "1"->{
                "支付宝"
            }
            "2"->{
                "微信"
            }
            "3"->{
                "支付宝"
            }
            "4"->{
                "支付宝"
            }
            "5"->{
                "支付宝"
            }
            "6"->{
                "微信"
            }
            else->{
                "支付宝"
            }
        }
    }

    private fun setClick() {
        refoundReason.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The dialog is built from the "refundType" extra, which must be present. This
                // activity is registered as its listener so the picked reason comes back through
                // refreshPriorityUI.
                val mBottomDialog = BottomReasonDialog(intent.getStringExtra("refundType")!!)
                mBottomDialog.show(supportFragmentManager, "")
                mBottomDialog.setPriorityListener(this@RefoundActivity)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun changeActionBarColor() {
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        setStatusBarColor(resources.getColor(R.color.white), 0, this, true)

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_refound
    }

}
