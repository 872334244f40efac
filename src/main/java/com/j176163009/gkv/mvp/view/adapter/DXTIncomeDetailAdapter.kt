/*
 * Fills one row per token record with the remark, the formatted time, a signed amount styled by
 * the shared setStyle function, and an approximate money value. The row background depends on
 * position, so only the first data row gets rounded top corners.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.extensions.getString
import com.j176163009.gkv.mvp.model.entity.TokenRecordList
import com.j176163009.gkv.mvp.view.widget.Arith
import com.j176163009.gkv.mvp.view.widget.SystemUtils
import com.j176163009.gkv.mvp.view.widget.getTranslatToMoney

class DXTIncomeDetailAdapter (var list: List<TokenRecordList>) :BaseQuickAdapter<TokenRecordList, BaseViewHolder>(R.layout.item_dxt_income_detail, list){

    override fun convert(helper: BaseViewHolder, item: TokenRecordList) {
        // A remark that contains the marker is rebuilt as the text before its first occurrence
        // plus the marker in red. For example, "A 已退回 B" shows "A" and a red " 已退回", and " B" is
        // dropped.
        if (item.remark.contains(" 已退回")){
            val span = SpannableStringBuilder(" 已退回")
            span.setSpan(ForegroundColorSpan(mContext.resources.getColor(R.color.red1)), 0, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val titString = item.remark.split(" 已退回")[0]
            val titSpan = SpannableStringBuilder(titString).append(span)
            helper.setText(R.id.title, titSpan)
        }else{
            helper.setText(R.id.title, item.remark)
        }

        helper.setText(R.id.createAt, SystemUtils.changeDayAndTimeFormat1(item.createAt))
        // The absolute amount is used, so income and spending both show a positive value. An
        // amount or stored dxtPrice that does not parse becomes 0.0 before both go to Arith.mul.
        helper.setText(R.id.money, "≈￥${getTranslatToMoney((Arith.mul(java.lang.Double.valueOf(Math.abs(item.amount.toDoubleOrNull() ?: 0.0)), java.lang.Double.valueOf(mContext.getString("dxtPrice").toDoubleOrNull() ?: 0.0)).toString()))}")
        setStyle(helper.getView(R.id.amount), item.amount, mContext)
        // This reads the list property from the constructor, and a single record gets rounded top
        // corners. Otherwise adapter position 1 counts as the first data row, which assumes one
        // row comes before the data.
        if (list.size == 1) {
            helper.getView<RelativeLayout>(R.id.content_view)
                .background = mContext.getDrawable(R.drawable.shape_top_white_radius)
        } else
            if (helper.adapterPosition == 1) {
                helper.getView<RelativeLayout>(R.id.content_view)
                    .background = mContext.getDrawable(R.drawable.shape_top_white_radius)
            } else {
                helper.getView<RelativeLayout>(R.id.content_view)
                    .setBackgroundColor(mContext.resources.getColor(R.color.white))
            }
    }
}
