/*
 * Shows the steps of the withdrawal process by copying each WithDrawProcessData's processTitle and
 * processContent into its row unchanged, with no formatting or selection state.
 */
package com.j176163009.gkv.mvp.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.WithDrawProcessData

class WithDrawProcesAdapter (list: List<WithDrawProcessData>) : BaseQuickAdapter<WithDrawProcessData, BaseViewHolder>(R.layout.item_with_draw_process, list){

    var list = list
    override fun convert(helper: BaseViewHolder, item: WithDrawProcessData) {
        helper.setText(R.id.processTitle,item.processTitle)
        helper.setText(R.id.processContent,item.processContent)
    }

}
