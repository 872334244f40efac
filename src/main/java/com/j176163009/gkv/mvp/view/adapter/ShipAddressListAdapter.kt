/*
 * Binds AddressInfo entries to item_address rows showing name, phone and a joined address. Four
 * click targets (whole row, edit, delete, set default) report to an optional listener set by
 * setOnItemListener. Handlers are attached again on each bind, so a recycled row reports its
 * current item.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.AddressInfo

class ShipAddressListAdapter(var list: MutableList<AddressInfo>) : BaseQuickAdapter<AddressInfo, BaseViewHolder>(R.layout.item_address, list) {

    private var listener: OnItemClickListener? = null

    fun setOnItemListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: AddressInfo) {
        helper.setText(R.id.name, item.consigneeName)
        helper.setText(R.id.phone, item.consigneeMobile)
        // Province, city and district run together with no separator, and only the street address
        // is spaced off; for example "A", "B", "C" and "D" give "ABC D".
        helper.setText(R.id.address, "${item.province}${item.city}${item.district} ${item.address}")

        helper.getView<RelativeLayout>(R.id.all).setOnClickListener {
            // The item is looked up in list by its position at click time, while the edit handler
            // uses the item captured at bind time; both need the position to still be a valid
            // index.
            listener?.onAllItemClick(list[helper.adapterPosition])
        }

        helper.getView<TextView>(R.id.edit).setOnClickListener {
            listener?.onEditItemClick(item.id, helper.adapterPosition)
        }
        helper.getView<TextView>(R.id.delete).setOnClickListener {
            listener?.onDeleteItemClick(list[helper.adapterPosition].id, helper.adapterPosition)
        }

        helper.getView<TextView>(R.id.setDefault).setOnClickListener {
            listener?.onUpdateItemClick(list[helper.adapterPosition].id, helper.adapterPosition)
        }
    }

    interface OnItemClickListener {
        fun onEditItemClick(id: Int, position: Int)
        fun onDeleteItemClick(id: Int, position: Int)
        fun onAllItemClick(data: AddressInfo)
        fun onUpdateItemClick(id: Int, position: Int)
    }

}
