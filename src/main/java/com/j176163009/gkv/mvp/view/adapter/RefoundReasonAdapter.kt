/*
 * Binds each refund-reason entry to a row whose CheckBox shows the reason text and is ticked from
 * the entry's isCheck flag.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.RefoundReasonData

class RefoundReasonAdapter(list: MutableList<RefoundReasonData>): BaseQuickAdapter<RefoundReasonData,BaseViewHolder>(R.layout.item_refound_money,list){
    override fun convert(helper: BaseViewHolder, item: RefoundReasonData) {
        helper.setText(R.id.reason,item.reason)
        // The CheckBox holds both text and state, so each entry's isCheck decides whether its row
        // appears selected.
        helper.getView<CheckBox>(R.id.reason).isChecked = item.isCheck

    }

}
