/*
 * Binds the goods cells of the nested horizontal lists that RecommendAdapter builds: image,
 * activity price, name and struck-through line price. Unlike RecommendDetailAdapter, it loads the
 * image without center cropping and shows no DXT amount.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.graphics.Paint
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.SpecialApplyList
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber

class RecommendListAdapter(list: List<SpecialApplyList>) : BaseQuickAdapter<SpecialApplyList, BaseViewHolder>(R.layout.item_list_recommend, list) {
    var list: List<SpecialApplyList> = list


    override fun convert(helper: BaseViewHolder, item: SpecialApplyList) {
        Glide.with(this.mContext).load(item.goodsImg).into(helper.getView(R.id.newPeopleIcon))
        helper.setText(R.id.nowMoney, "¥" + getTranslatToNumber(item.activityPrice))
        helper.setText(R.id.goodsName, item.goodsName)
        helper.setText(R.id.originalPrice, "¥" + getTranslatToNumber(item.goodsLinePrice))
        val paint = helper.getView<TextView>(R.id.originalPrice).paint
        // Set on every bind so that recycled cells keep the strike-through on the line price.
        paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
    }

}
