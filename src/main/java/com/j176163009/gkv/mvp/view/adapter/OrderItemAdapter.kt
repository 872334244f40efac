/*
 * Binds each goods row of one order: name, spec, a center-cropped image, a refund badge and a
 * price line. The price line depends on the orderType and payTokenAmount that OrderFragmentAdapter
 * passes in for the whole order.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.UserOrderGoodsInfoList
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber

class OrderItemAdapter(var list: List<UserOrderGoodsInfoList>,var orderType:String,var payTokenAmount:String) : BaseQuickAdapter<UserOrderGoodsInfoList, BaseViewHolder>(
        R.layout.item_order, list) {
    override fun convert(helper: BaseViewHolder, order: UserOrderGoodsInfoList) {
        helper.setText(R.id.goods_name,order.goodsName)
                .setText(R.id.goods_attr,order.specName)

        Glide.with(mContext).load(order.goodsImg).centerCrop().into(helper.getView<ImageView>(R.id.item_order_img))  // 商品图

        // A null refund state falls into the hidden branch of setRefundState.
        helper.getView<TextView>(R.id.refundState).setRefundState(order.refundState?:"")

        // For orderType "2" the row shows the order-level payTokenAmount instead of the item
        // price; for example, goodsNum 3 gives "<amount>DXT  x  3".
        if (orderType=="2"){
            helper.getView<TextView>(R.id.give_dxt).visibility = View.GONE
            helper.setText(R.id.money,payTokenAmount.getTranslatToNumber()+"DXT  x  "+order.goodsNum)
        }else{
            helper.setText(R.id.give_dxt,"赠送DXT≈"+order.givingToken.getTranslatToNumber())
                    .setText(R.id.money,"￥"+order.goodsPrice.getTranslatToNumber()+"  x  "+order.goodsNum)
            // Visibility is set in both branches because rows are recycled, and a give_dxt hidden
            // by an earlier bind would otherwise stay hidden.
            helper.getView<TextView>(R.id.give_dxt).visibility = View.VISIBLE
        }

    }
}
