/*
 * Fills each item_top row from a GoodsSortListData with its name, subtitle, struck-through cost,
 * current price, giving-token amount and image. The first three rows also get a rank badge.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.GoodsSortListData
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber

class TopAdapter(var list: List<GoodsSortListData>) : BaseQuickAdapter<GoodsSortListData, BaseViewHolder>(R.layout.item_top,list){

    override fun convert(helper: BaseViewHolder, item: GoodsSortListData) {
        helper.setText(R.id.tv_title,item.goodsName)
        helper.setText(R.id.tv_subTitle,item.goodsSubtitle)
        helper.setText(R.id.originalPrice,"¥"+item.cost.getTranslatToNumber())

        // A null activityType counts as not "exchange". Exchange items show the price followed by
        // DXT with no ¥ sign, while all other items show ¥ before the price.
        if ((item.activityType ?:"")== "exchange"){
            helper.setText(R.id.nowMoney,item.price.getTranslatToNumber()+"DXT")
        }else{
            helper.setText(R.id.nowMoney,"¥"+item.price.getTranslatToNumber())}
        helper.setText(R.id.give_dxt,"赠送DXT≈"+item.givingToken.getTranslatToNumber())
        // centerCrop scales the image to fill goodsImg and cuts off whatever overflows.
        Glide.with(mContext).load(item.goodsImg).centerCrop().into(helper.getView<ImageView>(R.id.goodsImg))
        val textView = helper.getView(R.id.originalPrice) as TextView
        textView.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

        // Adapter positions 0, 1 and 2 get the top_one, top_two and top_three badges. Every later
        // row sets topType to GONE, which also clears a badge left on a recycled view.
        if (helper.adapterPosition == 0){
            helper.getView<ImageView>(R.id.topType).visibility = View.VISIBLE
            helper.getView<ImageView>(R.id.topType).setImageDrawable(mContext.resources.getDrawable(R.drawable.top_one))
        }else if (helper.adapterPosition == 1){
            helper.getView<ImageView>(R.id.topType).visibility = View.VISIBLE
            helper.getView<ImageView>(R.id.topType).setImageDrawable(mContext.resources.getDrawable(R.drawable.top_two))
        }else if (helper.adapterPosition == 2){
            helper.getView<ImageView>(R.id.topType).visibility = View.VISIBLE
            helper.getView<ImageView>(R.id.topType).setImageDrawable(mContext.resources.getDrawable(R.drawable.top_three))
        }else{
            helper.getView<ImageView>(R.id.topType).visibility = View.GONE
        }
    }
}
