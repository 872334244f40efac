/*
 * Binds each new-user offer to a row: sale and list prices formatted by getTranslatToMoney, the
 * list price struck through, and the product image with a color placeholder. A badge is shown by
 * setV only on the row at adapter position 0.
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
import com.j176163009.gkv.mvp.view.widget.getTranslatToMoney

/**
 *  新人专享适配器
 *
 * Project：gkv
 * Package：com.j176163009.gkv.mvp.view.adapter
 */
class NewPeopleAdapter(var list: List<NewExclusiveApplyList>) :
    BaseQuickAdapter<NewExclusiveApplyList, BaseViewHolder>(R.layout.item_new_people, list) {
    override fun convert(helper: BaseViewHolder, item: NewExclusiveApplyList) {
        // Passing the adapter position ties the badge to list order rather than to the item, so
        // whichever item is first gets it.
        helper.getView<ImageView>(R.id.will_rob).setV(helper.adapterPosition)
        helper.setText(R.id.nowMoney, "¥" + getTranslatToMoney(item.newPrice))
        helper.setText(R.id.originalPrice, "¥" + getTranslatToMoney(item.goodsPrice))
        Glide.with(mContext).load(item.goodsImg)
            .placeholder(R.color.background)
            .into(helper.getView<ImageView>(R.id.newPeopleIcon))
        // Assigning flags replaces every paint flag with strike-through alone.
        helper.getView<TextView>(R.id.originalPrice).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
    }

}
