/*
 * Binds HomeSortData entries to item_sort rows. The title is styled as selected or default, and
 * the two arrow images show the item's isTop() state through the extension setters in
 * SortAdapterKt. Every branch sets both arrows, the title style and the visibility, so a recycled
 * row never keeps the look of the item it showed before.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.HomeSortData

class SortAdapter(var list: MutableList<HomeSortData>) : BaseQuickAdapter<HomeSortData, BaseViewHolder>(R.layout.item_sort, list) {
    override fun convert(helper: BaseViewHolder,item: HomeSortData) {
        helper.setText(R.id.sort_title,item.sortTile)
        if (item.isSelect){
            helper.getView<TextView>(R.id.sort_title).setStatus()
        }else{
            helper.getView<TextView>(R.id.sort_title).setDefaultStatus()
        }

        // When isTop() is 1 the up arrow is highlighted, and when it is 2 the down arrow is; any
        // other value, such as 0, leaves both arrows in their default look.
        when(item.isTop()){
            1-> {
                helper.getView<ImageView>(R.id.sort_top).setTopSelect()
                helper.getView<ImageView>(R.id.sort_bottom).setBottomDefault()
            }
            2-> {
                helper.getView<ImageView>(R.id.sort_top).setTopDefault()
                helper.getView<ImageView>(R.id.sort_bottom).setBottomSelect()
            }
            else->{
                helper.getView<ImageView>(R.id.sort_top).setTopDefault()
                helper.getView<ImageView>(R.id.sort_bottom).setBottomDefault()
            }
        }
        // Items at positions 0 and 4 show no sort arrows
        if (helper.adapterPosition==0||helper.adapterPosition==4){
            // This test uses the row position, not the item, so reordering the list leaves the
            // hidden arrows on rows 0 and 4.
            helper.getView<RelativeLayout>(R.id.sort).visibility=View.GONE
        }else{
            helper.getView<RelativeLayout>(R.id.sort).visibility=View.VISIBLE
        }
    }
}
