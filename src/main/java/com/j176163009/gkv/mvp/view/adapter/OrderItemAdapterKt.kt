/*
 * Shows a goods row's refund badge: codes "1", "2" and "3" each show their status text, and any
 * other value hides the badge.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.view.View
import android.widget.TextView

fun TextView.setRefundState(refundState: String) {
   when(refundState){
       "1"->{
           visibility = View.VISIBLE
           text = "退款中"

       }
       "2"->{
           visibility = View.VISIBLE
           text = "退款成功"

       }
       "3"->{
           visibility = View.VISIBLE
           text = "退款失败"

       }
       else->{
           // This also hides a badge left visible on a recycled row.
           visibility = View.GONE

       }
   }

}
