/*
 * Binds DXT balance-change notices showing the send date, a signed amount, a headline chosen by
 * the amount's sign, and the message with any note appended.
 */
package com.j176163009.gkv.mvp.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.callback.OnCheckClickListener
import com.j176163009.gkv.mvp.model.entity.MessageList
import com.j176163009.gkv.mvp.view.widget.SystemUtils
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber

/**
 *  @描述: DXT变动通知   adapter
 */
class DXTChangeNoticeAdapter(list: List<MessageList>) : BaseQuickAdapter<MessageList, BaseViewHolder>(R.layout.item_dxt_change_notice,list){
    private var listener: OnCheckClickListener? = null
    var list: List<MessageList>
    init {
        this.list=list
    }
    fun setOnItemListener(listener: OnCheckClickListener) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: MessageList) {
        helper.setText(R.id.sendAt, SystemUtils.changeDateFormat(item.sendAt))
        // The formatted amount gets a leading "+" only when it is positive.
        helper.setText(R.id.amount,getMount(item.amount.getTranslatToNumber()))
        helper.setText(R.id.state,getState(item.amount))
        // A non-null note follows the message after a blank line with the label "留言：".
        helper.setText(R.id.message, if (item.note != null ) item.message+"\n\n留言："+item.note else item.message)
    }
    /**
     * 获取活动金额
     */
    private fun getMount(amount: String): String? {
        // For example "12.5" becomes "+12.5", while "0" and "-3" are returned unchanged.
        return  if ((amount!!.toDouble()) > 0) "+$amount" else amount
    }
    private fun getState(amount: String?): String? {
        // Uses the raw amount: a positive value gives the arrival headline, and zero or a negative
        // value gives the expense headline.
        return  if ((amount!!.toDouble()) > 0) "您又有DXT到账啦" else "DXT支出提醒"
    }
}
