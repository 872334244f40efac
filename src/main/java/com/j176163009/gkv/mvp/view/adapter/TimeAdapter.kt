/*
 * Fills each item_time row from a SpikeTimeList with its image, spike price, struck-through goods
 * price, bought percentage, progress bar, and a remind button shown only for state "2". Taps on
 * that button go to the listener from setOnItemListener with the row position, item id and current
 * remind flag. The button's text and colours change only when the row is bound again from updated
 * data.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.SpikeTimeList
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber
import java.text.DecimalFormat

class TimeAdapter(var list: MutableList<SpikeTimeList>) : BaseQuickAdapter<SpikeTimeList, BaseViewHolder>(R.layout.item_time, list) {

    /**
     * Null until setOnItemListener is called, so taps before then do nothing.
     */
    private var listener: OnItemClickListener? = null



    fun setOnItemListener(listener: OnItemClickListener) {
        this.listener = listener

    }

    override fun convert(helper: BaseViewHolder, item: SpikeTimeList) {
        Glide.with(mContext).load(item.goodsImg).into(helper.getView<View>(R.id.timeIcon) as ImageView)
        helper.setText(R.id.nowMoney, "¥" + item.spikePrice.getTranslatToNumber())
        helper.setText(R.id.originalPrice, "¥" + item.goodsPrice.getTranslatToNumber())
        helper.setText(R.id.topTitle, item.goodsName)
        helper.setText(R.id.subTitle, item.goodsSubtitle)
        val textView = helper.getView(R.id.originalPrice) as TextView

        // Share of stock bought. For example, purchasedNum "30" out of totalNum 120 gives 0.25. A
        // null purchasedNum counts as none bought.
        val num = (item.purchasedNum ?: "0").toDouble() / (item.totalNum).toDouble()

        textView.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // The "0%" pattern scales by 100, so 0.25 shows as 已抢25%. The progress bar truncates the
        // same ratio times 100, giving 25.
        helper.setText(R.id.buy_percent,"已抢"+DecimalFormat("0%").format(num))
        (helper.getView(R.id.progressbar) as ProgressBar).setProgress(((item.purchasedNum  ?: "0").toDouble() / (item.totalNum).toDouble() * 100).toInt())

        // Both branches set the visibility of remind_me and stateImg, because a recycled row may
        // keep what an earlier item set.
        if (item.state == "2") {
            helper.getView<TextView>(R.id.remind_me).visibility = View.VISIBLE
            helper.getView<ImageView>(R.id.stateImg).visibility = View.INVISIBLE

            // The click handler is replaced on every bind. The listener and adapterPosition are
            // read at tap time, so a listener set after binding still receives taps.
            helper.getView<TextView>(R.id.remind_me).setOnClickListener {
                if (listener != null) {
                    listener!!.onItemClick(helper.adapterPosition,item.id,item.isRemind)
                }
            }
            if (item.isRemind){
                helper.getView<TextView>(R.id.remind_me).text = "已设置提醒"
                helper.getView<TextView>(R.id.remind_me).setTextColor(mContext.resources.getColor(R.color.white))
                helper.getView<TextView>(R.id.remind_me).background = mContext.getDrawable(R.drawable.shape_red_bg_radius)
            }else{
                helper.getView<TextView>(R.id.remind_me).text = "提醒我"
                helper.getView<TextView>(R.id.remind_me).setTextColor(mContext.resources.getColor(R.color.pink_money_color))
                helper.getView<TextView>(R.id.remind_me).background = mContext.getDrawable(R.drawable.shape_know_pink)
            }
        } else {
            helper.getView<TextView>(R.id.remind_me).visibility = View.INVISIBLE
            helper.getView<ImageView>(R.id.stateImg).visibility = View.VISIBLE
        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int,id:Int,remind:Boolean)
    }
}
