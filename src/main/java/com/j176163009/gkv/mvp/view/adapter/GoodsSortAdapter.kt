/*
 * Binds each GoodsSortListData into an item_secondary cell. Its activityType is passed to the
 * extension functions in GoodsSortAdapterKt, which choose the badge, the token text and the price
 * format. A null activityType becomes an empty string, so such items take each function's default
 * branch: no badge, the giving-token text, and prices prefixed with ¥.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.GoodsSortListData
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber

class GoodsSortAdapter(list: List<GoodsSortListData>) :
        BaseQuickAdapter<GoodsSortListData, BaseViewHolder>(R.layout.item_secondary, list) {
    var list: List<GoodsSortListData> = list

    override fun convert(helper: BaseViewHolder, item: GoodsSortListData) {
        helper.setText(R.id.goodsTitle,item.goodsName)
        helper.setText(R.id.goodsName,item.goodsSubtitle)
        Glide.with(mContext)
                .load(item.goodsImg)
                .centerCrop()
                .into(helper.getView(R.id.goodsImg))
       helper.getView<ImageView>(R.id.goods_sort_tag).setGoodsTag(item.activityType?:"")
        helper.getView<TextView>(R.id.give_dxt).setDXTTag(item.activityType?:"",item.givingToken.getTranslatToNumber())
        helper.getView<TextView>(R.id.nowMoney).setDXTNum(item.activityType?:"",item.price,"now")
        helper.getView<TextView>(R.id.originalPrice).setDXTNum(item.activityType?:"",item.cost,"origin")
        // The original price is drawn struck through. The assignment replaces this paint's other
        // flags with the strike-through flag, and it runs on every bind.
        val paint = helper.getView<TextView>(R.id.originalPrice).paint
        paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
    }

}
