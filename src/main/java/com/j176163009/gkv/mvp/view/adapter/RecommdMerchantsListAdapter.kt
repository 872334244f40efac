/*
 * Renders recommended merchant rows with the company name, a state label mapped from a code, a
 * ranking sentence with the rank styled, and a formatted creation time. The row whose adapter
 * position equals list.size gets the shape_bottom_radius drawable, and every other row gets a
 * plain white background.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.RecommdMerchantDataList
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.SystemUtils

class RecommdMerchantsListAdapter(list: List<RecommdMerchantDataList>) : BaseQuickAdapter<RecommdMerchantDataList, BaseViewHolder>(R.layout.item_recommd_merchants, list) {
    var list: List<RecommdMerchantDataList> = list


    override fun convert(helper: BaseViewHolder, item: RecommdMerchantDataList) {
        helper.setText(R.id.title, item.companyName)
        helper.setText(R.id.state, getState(item.state))
        // Both branches reset the background and padding because rows are recycled. Padding is
        // applied after the background because setting a background can replace the view's
        // padding.
        if (helper.adapterPosition == list.size) {
            helper.getView<RelativeLayout>(R.id.content_view).background = this.mContext.getDrawable(R.drawable.shape_bottom_radius)
            helper.getView<RelativeLayout>(R.id.content_view).setPadding(AppUtil.dp2px(19f), AppUtil.dp2px(10f), AppUtil.dp2px(19f), AppUtil.dp2px(12f))
        } else {
            helper.getView<RelativeLayout>(R.id.content_view).setBackgroundColor(mContext.resources.getColor(R.color.white))
            helper.getView<RelativeLayout>(R.id.content_view).setPadding(AppUtil.dp2px(19f), AppUtil.dp2px(10f), AppUtil.dp2px(19f), AppUtil.dp2px(12f))
        }
        //店铺名次
        if (item.ranking != null) {
            // Every character of the ranking gets red color, bold italic and a 15dp size, and is
            // then wrapped in the fixed prefix and suffix. For example, ranking "3" becomes
            // 店铺名次第3名 with only the 3 styled.
            var builder = SpannableStringBuilder(item.ranking)

            val foregroundColorSpan = ForegroundColorSpan(mContext.resources.getColor(R.color.text_red))
            val length = builder.length
            builder.setSpan(foregroundColorSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(StyleSpan(Typeface.BOLD_ITALIC), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(AbsoluteSizeSpan(AppUtil.dp2px(15f)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            helper.getView<TextView>(R.id.money).setText(SpannableStringBuilder("店铺名次第").append(builder).append("名"))
        } else {
            // A null ranking shows an underscore where the number would be.
            helper.setText(R.id.money, "店铺名次第_名")
        }


        helper.setText(R.id.createAt, SystemUtils.changeDayAndTimeFormat1(item.createAt))
    }


    /**
     * Maps state codes "1" and "2" to their labels. Any other value returns 未知状态.
     */
    private fun getState(state: String): String {
        when (state) {
            "1" -> return "入驻成功"
            "2" -> return "已推荐"
        }
        return "未知状态"
    }

}
