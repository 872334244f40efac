/*
 * Holds setStyle, which DXTIncomeDetailAdapter uses to write an amount into a TextView with a sign
 * and a color.
 */
@file:JvmName("DXTIncomeDetailAdapterKt")

package com.j176163009.gkv.mvp.view.adapter

import android.content.Context
import android.widget.TextView
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber

internal fun setStyle(textView: TextView, amount: String, mContext: Context){
    // Only amounts above zero get a "+" and gold. Zero, negative and unparseable amounts (read as
    // 0.0) get no prefix and text_color1.
    if ((amount.toDoubleOrNull() ?: 0.0) > 0){
        textView.text = "+${getTranslatToNumber(amount)}"
        textView.setTextColor(mContext.resources.getColor(R.color.gold_color))
    }else{
        textView.text = "${getTranslatToNumber(amount)}"
        textView.setTextColor(mContext.resources.getColor(R.color.text_color1))
    }
}
