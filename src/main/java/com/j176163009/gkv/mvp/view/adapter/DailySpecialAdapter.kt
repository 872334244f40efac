/*
 * Binds DailySaleDatas items into item_new_people rows. Unlike DailySaleAdapter, it shows only the
 * two prices, formatted through getTranslatToMoney, and the image.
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
import com.j176163009.gkv.mvp.view.widget.getTranslatToMoney

class DailySpecialAdapter(var list: List<DailySaleDatas>) : BaseQuickAdapter<DailySaleDatas, BaseViewHolder>(R.layout.item_new_people, list){

    override fun convert(helper: BaseViewHolder, item: DailySaleDatas) {
        helper.setText(R.id.newPrice, "¥${getTranslatToMoney(item.specialPrice)}")
        helper.setText(R.id.originalPrice, "¥${getTranslatToMoney(item.goodsPrice)}")
        // A color placeholder shows until Glide delivers the image. The original price is then
        // drawn with its paint flags set to strike-through only.
        Glide.with(mContext).load(item.goodsImg).placeholder(R.color.background).into(helper.getView(R.id.newPeopleIcon) as ImageView)
        (helper.getView(R.id.originalPrice) as TextView).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
    }
}
