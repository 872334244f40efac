/*
 * Renders order action labels and styles each one by its exact text.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R

class FooterLabelAdapter(var list:List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_footer_item,list) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.label,item)

        // Background and color are both reset on every bind because holders are reused; only the
        // exact labels for pay now, review now and confirm receipt get the pink shape and selected
        // color, and any other text gets the gray style.
        when(item){
            "立即付款","立即评价", "确认收货"->{
                helper.getView<TextView>(R.id.label).background = mContext.getDrawable(R.drawable.shape_know_pink)
                helper.getView<TextView>(R.id.label).setTextColor(mContext.resources.getColor(R.color.progress_select_color))
            }
            else->{
                helper.getView<TextView>(R.id.label).background = mContext.getDrawable(R.drawable.shape_label_gray)
                helper.getView<TextView>(R.id.label).setTextColor(mContext.resources.getColor(R.color.un_selected_color))
            }
        }
    }
}
