/*
 * Binds invalid cart entries into item_over_cart rows: spec text, description, name, a
 * center-cropped Glide image and a delete button. A tap on delete goes to an optional
 * OnOverCartClickListener, which the host registers through setOnItemListener before taps are
 * expected.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.CartOverGoodsList

/**
 *    desc   ：失效购物车
 */
class OverCartAdapter(list: MutableList<CartOverGoodsList>) : BaseQuickAdapter<CartOverGoodsList, BaseViewHolder>(R.layout.item_over_cart, list) {

    var list: MutableList<CartOverGoodsList> = list
    /**
     * Stays null until setOnItemListener is called, and taps made before then do nothing.
     */
    private var listener: OnOverCartClickListener? = null


    fun  setOnItemListener(listener:OnOverCartClickListener){
       this.listener=listener
    }


    override fun convert(helper: BaseViewHolder, item: CartOverGoodsList) {
        helper.setText(R.id.goods_standard, item.specKeyName)
        helper.setText(R.id.goods_price, item.desc)
        helper.setText(R.id.goods_name, item.goodsName)

        Glide.with(mContext).load(item.goodsImg).centerCrop().into(helper.getView(R.id.goods_image))

        helper.getView<TextView>(R.id.del).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                if (listener!=null){
                    // The id is read from data at the holder's position when the tap happens, not
                    // from the item captured at bind time.
                    listener!!.onItemDelete(data[helper.adapterPosition].id)
                }
            }
        })

    }

    interface OnOverCartClickListener {
        fun onItemDelete(id:Int)
    }
}
