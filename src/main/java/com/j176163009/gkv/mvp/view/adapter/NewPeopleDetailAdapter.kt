/*
 * Binds each new-user offer in the detail list: name, subtitle, sale price, struck-through list
 * price, bonus token amount and product image. Unlike NewPeopleAdapter, it formats prices with
 * getTranslatToNumber. The image is loaded with no placeholder, so a recycled view keeps its old
 * picture until the new one arrives.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.NewExclusiveApplyList
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber

/**
 *  新人专享详情适配器
 *
 * Project：gkv
 * Package：com.j176163009.gkv.mvp.view.adapter
 */
class NewPeopleDetailAdapter(var list: List<NewExclusiveApplyList>) :
    BaseQuickAdapter<NewExclusiveApplyList, BaseViewHolder>(R.layout.item_new_people_detail, list) {
    override fun convert(helper: BaseViewHolder, item: NewExclusiveApplyList) {
        helper.setText(R.id.nowMoney, "¥" + getTranslatToNumber(item.newPrice))
        helper.setText(R.id.title, item.goodsName)
        helper.setText(R.id.subtitle, item.goodsSubtitle)
        // givingToken goes through the same number formatter as the prices and is shown after an
        // approximate sign.
        helper.setText(R.id.give_dxt, "赠送DXT≈" + getTranslatToNumber(item.givingToken))
        helper.setText(R.id.originalPrice, "¥" + getTranslatToNumber(item.goodsPrice))
        Glide.with(mContext).load(item.goodsImg).into(helper.getView<ImageView>(R.id.newPeopleIcon))
        // Assigning flags replaces every paint flag with strike-through alone rather than adding
        // to them.
        helper.getView<TextView>(R.id.originalPrice).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

    }

}
