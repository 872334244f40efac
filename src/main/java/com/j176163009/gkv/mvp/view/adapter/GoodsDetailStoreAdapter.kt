/*
 * Binds each ShopRecomment into an item_goods_detail_store cell with its price, name and
 * centre-cropped image. It attaches no click handling.
 */
package com.j176163009.gkv.mvp.view.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.ShopRecomment
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber

class GoodsDetailStoreAdapter(list: List<ShopRecomment>) :
        BaseQuickAdapter<ShopRecomment, BaseViewHolder>(R.layout.item_goods_detail_store, list) {
    var list: List<ShopRecomment> = list

    override fun convert(helper: BaseViewHolder, item: ShopRecomment) {
        // The price goes through getTranslatToNumber and gets a yuan-sign prefix, so the cell
        // shows "¥" followed by whatever that formatter returns.
        helper.setText(R.id.nowMoney, "¥" + item.price.getTranslatToNumber())
        helper.setText(R.id.goodsName, item.goodsName)
        Glide.with(mContext)
                .load(item.goodsImg)
                .centerCrop()
                .into(helper.getView(R.id.goodsImg))
    }

}
