/*
 * Binds one row per PropertyData: the group's name and a FlowLayout that is rebuilt from new tags
 * on every bind. The selection for each group lives in picked, so rebinding after
 * notifyItemChanged restores which tag looks selected. Each tap toggles the group's pick and
 * rebinds that row. It then builds an array holding every group's picked value text and passes it,
 * with the tapped value's ids, to the SKUInterface.
 */
package com.j176163009.gkv.mvp.view.widget.goods

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.GoodsSpecData
import com.j176163009.gkv.mvp.model.entity.PropertyData
import com.zhy.view.flowlayout.FlowLayout

/**
 * The attribute groups of a goods (colour, size...) in the SKU sheet, one row each with its values
 * as tags: one value per group can be picked, a second tap on it unpicks it, and values out of stock
 * can't be picked. Each change goes to the SKUInterface.
 */
class GoodsAttrsAdapter(private val mContext: Context?, private val propertyList: List<PropertyData>,
                        specList: List<GoodsSpecData>?) : RecyclerView.Adapter<GoodsAttrsAdapter.Holder>() {

    /**
     * Null until setSKUInterface is called. Taps made before that still change the selection but
     * report nothing.
     */
    private var skuInterface: SKUInterface? = null
    /** The picked value's position in each group, -1 where none is picked. */
    private val picked = IntArray(propertyList.size) { -1 }

    fun setSKUInterface(skuInterface: SKUInterface) {
        this.skuInterface = skuInterface
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.attrName)
        val values: FlowLayout = view.findViewById(R.id.attrValues)
    }

    override fun getItemCount(): Int = propertyList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(mContext).inflate(R.layout.item_goods_attrs, parent, false))

    override fun onBindViewHolder(holder: Holder, positionG: Int) {
        val property = propertyList[positionG]
        holder.name.text = property.name
        // Tags are recreated on each bind, so the old ones left in a recycled holder have to be
        // dropped first.
        holder.values.removeAllViews()
        property.propertyValList.forEachIndexed { positionC, value ->
            val tag = LayoutInflater.from(mContext).inflate(R.layout.item_goods_attr_value, holder.values, false) as TextView
            tag.text = value.`val`
            // A disabled view does not deliver clicks, so an out-of-stock value's listener never
            // runs.
            tag.isEnabled = value.isStock
            tag.isSelected = picked[positionG] == positionC
            tag.setOnClickListener {
                // Tapping the value that is already picked unpicks it. Tapping another value
                // replaces the group's pick, because one array slot holds only one position.
                val unpick = picked[positionG] == positionC
                picked[positionG] = if (unpick) -1 else positionC
                // Rebinds only this row, so the selected state moves to the tapped tag.
                notifyItemChanged(positionG)
                // Built after picked has changed, so an unpicked group already reads "". Example:
                // with colour and size groups and only size "L" picked, attr is ["", "L"].
                val attr = Array(propertyList.size) { g ->
                    if (picked[g] < 0) "" else propertyList[g].propertyValList[picked[g]].`val`
                }
                if (unpick) {
                    skuInterface?.uncheckAttribute(attr, value.id, value.proId, positionG, positionC)
                } else {
                    skuInterface?.selectedAttribute(attr, value.id, value.proId, positionG, positionC, propertyList.size)
                }
            }
            holder.values.addView(tag)
        }
    }
}
