/*
 * Binds each flash-sale item: name, subtitle, struck-through list price, sale price, product
 * image, a claimed percentage with a matching progress bar, and a styled count of units left.
 * purchasedNum may be null and is then treated as "0". totalNum is parsed from a string both for
 * the ratio and for the remaining count. The class is open, so subclasses can override convert.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.graphics.Paint
import android.graphics.Typeface.BOLD_ITALIC
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.SpikeTimeList
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber
import java.text.DecimalFormat

/**
 *  限时抢购的适配器
 *
 * Project：gkv
 * Package：com.j176163009.gkv.mvp.view.adapter
 */
open class LimitTimeAdapter(var list: List<SpikeTimeList>) :
    BaseQuickAdapter<SpikeTimeList, BaseViewHolder>(R.layout.item_limit_time, list) {
    override fun convert(helper: BaseViewHolder, item: SpikeTimeList) {
        helper.setText(R.id.title, item.goodsName)
        helper.setText(R.id.subtitle, item.goodsSubtitle)
        // A null purchasedNum counts as zero claimed, so the percentage, the progress and the
        // remaining count can still be computed.
        val purchasedNum = if (item.purchasedNum == null) {
            "0"
        } else {
            item.purchasedNum!!
        }
        // DecimalFormat("0%") rounds the ratio to a whole percent; for example, 30 claimed of 120
        // gives 0.25, which shows as 已抢25%.
        helper.setText(
            R.id.buy_percent,
            "已抢" + DecimalFormat("0%").format(purchasedNum.toDouble() / item.totalNum.toDouble())
        )
        helper.setText(R.id.originalPrice, "售价:￥" + getTranslatToNumber(item.goodsPrice))
        helper.setText(R.id.nowMoney, "￥" + getTranslatToNumber(item.spikePrice))
        // The same ratio is scaled to 0–100 and truncated by toInt, so 25.9 becomes 25.
        helper.getView<ProgressBar>(R.id.progressbar).progress =
            (purchasedNum.toDouble() / item.totalNum.toDouble() * 100).toInt()
        Glide.with(mContext)
            .load(item.goodsImg)
            .centerCrop()
            .into(helper.getView<ImageView>(R.id.timeIcon))
        // Assigning flags replaces every paint flag with strike-through alone rather than adding
        // it to the existing flags.
        helper.getView<TextView>(R.id.originalPrice).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // Remaining units are total minus claimed; both must be whole-number strings for toInt, so
        // "120" and "30" give 90, while "12.5" throws.
        val data = item.totalNum.toInt() - purchasedNum.toInt()
        var ss = SpannableStringBuilder(data.toString())
        // 设置字体
        val length = ss.length
        // The color, bold-italic and 13dp size spans cover only the number, from 0 to its length,
        // so the surrounding words keep the TextView's own style.
        ss.apply {
            // 设置字体颜色
            setSpan(
                ForegroundColorSpan(mContext.resources.getColor(R.color.progress_select_color)),
                0,
                length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // 设置粗斜体
            setSpan(
                StyleSpan(BOLD_ITALIC),
                0,
                length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // 设置字体大小
            setSpan(
                AbsoluteSizeSpan(AppUtil.dp2px(13f)),
                0,
                length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // Appending the spanned number to a new builder keeps its spans, so the row reads 仅剩90件
        // with only the 90 styled.
        helper.getView<TextView>(R.id.restNum).text = SpannableStringBuilder("仅剩").append(ss).append("件")
    }

}
