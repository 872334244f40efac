/*
 * Binds upcoming spike-sale items to rows showing the name, subtitle, image, crossed-out list
 * price, spike price, a styled limited quantity and a remind button whose look follows isRemind.
 * The class is open so that screens can subclass it. A tap on the button sends the position, item
 * id and current remind state to the listener. The adapter never flips isRemind, so the caller
 * must update the item and refresh to change the button.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.graphics.Paint
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.SpikeTimeList
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber

open class WillToTimeAdapter(list: List<SpikeTimeList>) :
    BaseQuickAdapter<SpikeTimeList, BaseViewHolder>(R.layout.item_will_to_time, list) {

    var list = list
    /**
     * 提醒我接口
     */
    private var listener: OnItemClickListener? = null

    fun setOnItemListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: SpikeTimeList) {
        helper.setText(R.id.title, item.goodsName)
        helper.setText(2131231467, item.goodsSubtitle)
        Glide.with(mContext).load(item.goodsImg).centerCrop()
            .into(helper.getView<ImageView>(R.id.timeIcon))
        helper.setText(2131231721, "售价:￥" + getTranslatToNumber(item.goodsPrice))
        helper.setText(R.id.nowMoney, "￥" + getTranslatToNumber(item.spikePrice))
        helper.getView<TextView>(2131231721).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // Colour, bold italic and a 13dp size are each spanned across the whole totalNum text, so
        // "50" becomes "限量 50  件" with only 50 styled. Exclusive spans and separately appended
        // labels keep the labels in the default style.
        val text = item.totalNum
        val spannableString = SpannableStringBuilder(text)
        val length = spannableString.length
        val colorSpan = ForegroundColorSpan(mContext.resources.getColor(R.color.progress_select_color))
        spannableString.setSpan(colorSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val textStyle: StyleSpan = StyleSpan(Typeface.BOLD_ITALIC)
        spannableString.setSpan(textStyle, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // AbsoluteSizeSpan with a single int takes pixels, so the dp value has to be converted
        // first.
        val textSize = AppUtil.dp2px(13f)//字号设置大小
        val sizeSpn = AbsoluteSizeSpan(textSize)
        spannableString.setSpan(sizeSpn, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        helper.getView<TextView>(2131231902).text =
            SpannableStringBuilder("限量 ").append(spannableString).append("  件")

        // Text, colour and background are set in both branches so that a reused view never keeps
        // part of the other state's look.
        if (item.isRemind) {
            helper.getView<TextView>(R.id.remind_me).text = "已设置提醒"
            helper.getView<TextView>(R.id.remind_me)
                .setTextColor(mContext.resources.getColor(R.color.white))
            helper.getView<TextView>(R.id.remind_me)
                .background = mContext.getDrawable(R.drawable.shape_red_bg_radius)
        } else {
            helper.getView<TextView>(R.id.remind_me).text = "提醒我"
            helper.getView<TextView>(R.id.remind_me)
                .setTextColor(mContext.resources.getColor(R.color.pink_money_color))
            helper.getView<TextView>(R.id.remind_me)
                .background = mContext.getDrawable(R.drawable.shape_know_pink)
        }

        // The id and remind flag come from the item captured at bind time, while the position is
        // read at the moment of the tap.
        helper.getView<TextView>(R.id.remind_me).setOnClickListener{
            listener?.onItemClick(helper.adapterPosition,item.id,item.isRemind)
        }

    }

    interface OnItemClickListener {
        fun onItemClick(pos :Int,id : Int,remind : Boolean)
    }
}
