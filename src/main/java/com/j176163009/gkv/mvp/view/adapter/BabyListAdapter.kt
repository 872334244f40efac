/*
 * Binds BabyListData rows, each with a price, goods name, bonus DXT amount, picture and a
 * selection checkbox. Checkbox clicks are passed to the OnCheckClickListener set through
 * setOnItemListener.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.widget.CheckBox
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.callback.OnCheckClickListener
import com.j176163009.gkv.mvp.model.entity.BabyListData
import com.j176163009.gkv.mvp.view.widget.getTranslatToMoney
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber

class BabyListAdapter(var list: List<BabyListData>) : BaseQuickAdapter<BabyListData, BaseViewHolder>(R.layout.item_baby, list) {
    private var listener: OnCheckClickListener? = null

    fun setOnItemListener(listener: OnCheckClickListener) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: BabyListData) {
        // Items whose activityType is "exchange" show the price as a number followed by DXT. Any
        // other type shows it as a ¥ money value.
        if (item.collectionData.activityType == "exchange")
            helper.setText(R.id.money,item.collectionData.collectPrice.getTranslatToNumber()+"DXT")
        else
            helper.setText(R.id.money,"¥${item.collectionData.collectPrice.getTranslatToMoney()}")
        helper.setText(R.id.goods_name,item.collectionData.goodsName)
        helper.setText(R.id.give_dxt,"赠送DXT≈${item.collectionData.tokenAmount.getTranslatToNumber()}")
        Glide.with(mContext)
            .load(item.collectionData.goodsImg)
            .centerCrop()
            .into(helper.getView<ImageView>(R.id.img))

        // The checked state comes from item.map under the key "str", which must hold a Boolean.
        // Setting it on every bind keeps recycled rows in step with their own data.
        helper.getView<CheckBox>(R.id.single_checkBox).isChecked = item.map["str"]!! as Boolean
        helper.getView<CheckBox>(R.id.single_checkBox).tag = helper.layoutPosition
        // The click only reports the checkbox and the item's position. Any change to the stored
        // state is left to the listener.
        helper.getView<CheckBox>(R.id.single_checkBox).setOnClickListener {
            listener?.onItemCheck(helper.getView(R.id.single_checkBox), helper.adapterPosition)
        }

    }

}
