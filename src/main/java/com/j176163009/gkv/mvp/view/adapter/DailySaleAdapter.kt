/*
 * Binds each DailySaleDatas item into an item_daily_sale row. The row shows the ¥ special price
 * and the struck-through ¥ original price, both formatted through getTranslatToNumber, along with
 * the purchase limit, name, subtitle and image.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.DailySaleDatas
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber

class DailySaleAdapter(var list: List<DailySaleDatas>) :BaseQuickAdapter<DailySaleDatas, BaseViewHolder>(R.layout.item_daily_sale, list){

    override fun convert(helper: BaseViewHolder, item: DailySaleDatas) {
        helper.setText(R.id.newPrice, "¥${getTranslatToNumber(item.specialPrice)}")
        helper.setText(R.id.originalPrice, "¥${getTranslatToNumber(item.goodsPrice)}")
        // limitNum is inserted as it is, so a limit of 3 reads "限购3件".
        helper.setText(R.id.limitNum, "限购${item.limitNum}件")
        helper.setText(R.id.goodsName, item.goodsName)
        helper.setText(R.id.goodsSubtitle, item.goodsSubtitle)
        // The background color resource fills the image view until Glide finishes loading.
        Glide.with(mContext).load(item.goodsImg).placeholder(R.color.background).into(helper.getView(R.id.newPeopleIcon) as ImageView)
        (helper.getView(R.id.originalPrice) as TextView).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
    }
}
