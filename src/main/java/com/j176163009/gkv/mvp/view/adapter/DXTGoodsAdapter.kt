/*
 * Binds each ExchangeList item into an item_dxt_goods row, showing the goods name, the token cost
 * formatted through getTranslatToNumber, and the goods image.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.ExchangeList
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber

class DXTGoodsAdapter(var list: List<ExchangeList>) :BaseQuickAdapter<ExchangeList, BaseViewHolder>(R.layout.item_dxt_goods, list){

    override fun convert(helper: BaseViewHolder, item: ExchangeList) {
        helper.setText(R.id.title, item.goodsName)
        helper.setText(R.id.costDXT, getTranslatToNumber(item.costToken))
        // Glide is bound to the adapter's context, so this image request follows that context's
        // lifecycle.
        Glide.with(mContext).load(item.goodsImg).into(helper.getView(R.id.goodsImg) as ImageView)
    }
}
