/*
 * Fills each refund-notice row with its message text and its send time, formatted by
 * SystemUtils.changeDateFormat before display.
 */
package com.j176163009.gkv.mvp.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.MessageList
import com.j176163009.gkv.mvp.view.widget.SystemUtils

class RefundNoticeAdapter(var list: MutableList<MessageList>): BaseQuickAdapter<MessageList,BaseViewHolder>(R.layout.item_refund_notice,list){
    override fun convert(helper: BaseViewHolder, item: MessageList) {
        helper.setText(R.id.message,item.message)
        // sendAt is shown only in whatever form changeDateFormat returns.
        helper.setText(R.id.sendAt,SystemUtils.changeDateFormat(item.sendAt))
    }


}
