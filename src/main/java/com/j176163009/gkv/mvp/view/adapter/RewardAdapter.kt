/*
 * Binds exchangeable goods rows with name, subtitle, struck-through sale price, token cost, a
 * Glide-loaded image and a progress bar showing how much stock has been exchanged. The remaining
 * count is first set as plain text, then replaced at the end of convert by a styled span inside a
 * "仅剩…件" phrase.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.graphics.Paint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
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
import com.j176163009.gkv.mvp.model.callback.OnCheckClickListener
import com.j176163009.gkv.mvp.model.entity.ExchangeList
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber

@Suppress("UNREACHABLE_CODE")
open class RewardAdapter(var list: MutableList<ExchangeList>): BaseQuickAdapter<ExchangeList,BaseViewHolder>(R.layout.item_reward,list) {
    private var listener: OnCheckClickListener? = null
    fun setOnItemListener(listener: OnCheckClickListener){
        this.listener = listener
    }
    override fun convert(helper: BaseViewHolder, item: ExchangeList) {
        helper.setText(R.id.title,item.goodsName)
        helper.setText(R.id.subtitle,item.goodsSubtitle)
        helper.setText(R.id.restNum,item.remainingNum.toString())
        helper.setText(R.id.originalPrice,"售价:￥" + getTranslatToNumber(item.price))
        // Progress is the exchanged share of total stock as a percentage. Example: exchangeNum 30
        // and remainingNum 70 give 30.0 / 100 * 100 = 30. Double division keeps the share from
        // truncating to 0, and if both counts are 0 the NaN result becomes 0 through toInt.
        helper.getView<ProgressBar>(R.id.progressbar).progress = (item.exchangeNum.toDouble() / (item.remainingNum + item.exchangeNum)  * 100).toInt()
        helper.setText(R.id.costToken, getTranslatToNumber(item.costToken))
        Glide.with(mContext).load(item.goodsImg).into(helper.getView<ImageView>(R.id.timeIcon))

        // Assigning flags replaces all existing paint flags rather than adding the strike-through
        // one.
        helper.getView<TextView>(R.id.originalPrice).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG //设置中划线
        // Only the number is coloured, set bold-italic and sized to 13dp. Each span covers 0 until
        // length, for example 0..2 for "15".
        val string = SpannableStringBuilder(item.remainingNum.toString())
        val length = string.length
        ///设置文字的前景色
        string.setSpan(
            ForegroundColorSpan(mContext.resources.getColor(R.color.enter_title_bg)),
            0,
            length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //设置粗斜体
        string.setSpan(
            StyleSpan(Typeface.BOLD_ITALIC),
            0,
            length ,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //设置文字大小
        string.setSpan(
            AbsoluteSizeSpan(AppUtil.dp2px(13F)),
            0,
            length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // This overwrites the plain restNum text set earlier. The surrounding words keep the
        // view's default style.
        helper.getView<TextView>(R.id.restNum).text = SpannableStringBuilder("仅剩").append(string).append("件")
    }

}
