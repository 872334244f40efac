/*
 * Extension functions that style an order card's header: setOrderType decides whether the
 * store-name checkbox shows a box, and setOrderStatus maps a handle type to the status text.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.content.Context
import android.widget.CheckBox
import android.widget.TextView

import com.j176163009.gkv.R

/**
 * A visible checkbox is kept only for handle type "WAIT_PAY" with an orderType other than "2".
 * Every other case strips the button drawable and padding so the view reads as plain text. storeId
 * and mContext are not read here.
 */
fun CheckBox.setOrderType(handleType: String, choose: Boolean, orderType: String, storeId: String,mContext: Context) {
        when(handleType) {
            "WAIT_PAY" -> {

                if (orderType =="2"){   ///dxt 商品不许合并支付
                    setButtonDrawable(null)
                    setPadding(0, 0, 0, 0)
                    isChecked = false
                }else{
                    setButtonDrawable(resources.getDrawable(R.drawable.shape_pay_checkbox))


                }


            }
            else ->{
                setButtonDrawable(null)
                setPadding(0, 0, 0, 0)
            }
        }
        // The final checked state always comes from choose, whichever branch ran.
        isChecked = choose



}

fun TextView.setOrderStatus(handleType: String?) {
    // A null or unlisted handle type leaves the text as it was.
    when(handleType){
        "CANCEL"->{ // 已取消
            text = "交易关闭"
        }
        "WAIT_PAY"->{  //待付款

            text = "等待买家付款"
        }
        "WAIT_SEND"->{   ///待发货
            text = "买家已付款"
        }

        "WAIT_RECEIVE"->{  ///待收货
            text = "卖家已发货"
        }

        "COMPLETE"->{  ///已完成
            text = "交易完成"
        }

    }

}
