/*
 * Binds a WeeklyList product to a detail row with image, title, subtitle, price, crossed-out cost
 * and the DXT amount given with the purchase. Every number passes through getTranslatToNumber, and
 * the model is the same one that WeeklyAdapter renders in its own layout.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.WeeklyList
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber

class WeeklyDetailAdapter(list: List<WeeklyList>) :
    BaseQuickAdapter<WeeklyList, BaseViewHolder>(R.layout.item_weekly_detail, list) {

    var list = list
    override fun convert(helper: BaseViewHolder, item: WeeklyList) {
        Glide.with(mContext).load(item.goodsImg).into(helper.getView<ImageView>(R.id.goodsImg))
        helper.setText(R.id.nowMoney, "¥" + getTranslatToNumber(item.price))
        helper.setText(R.id.title, item.goodsName)
        helper.setText(2131231467, item.goodsSubtitle)
        // givingToken uses the same formatter as the prices but has no yuan sign, and the ≈ in the
        // label marks the token amount as approximate.
        helper.setText(
            R.id.give_dxt,
            "赠送DXT≈" + getTranslatToNumber(item.givingToken)
        )
        helper.setText(2131231721, "¥" + getTranslatToNumber(item.cost))
        helper.getView<TextView>(2131231721).paint.flags= Paint.STRIKE_THRU_TEXT_FLAG
    }
}
