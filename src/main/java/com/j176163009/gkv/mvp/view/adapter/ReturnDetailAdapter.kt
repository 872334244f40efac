/*
 * Renders earning-record rows: a title chosen from the record's tokenType code, the instructions,
 * a formatted creation time and a signed yuan amount. A missing tokenType falls back to "7" and
 * missing instructions to an empty string.
 */
package com.j176163009.gkv.mvp.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.EarningRecordList
import com.j176163009.gkv.mvp.view.widget.SystemUtils
import com.j176163009.gkv.mvp.view.widget.getTranslatToMoney

class ReturnDetailAdapter(var list: MutableList<EarningRecordList>): BaseQuickAdapter<EarningRecordList,BaseViewHolder>(R.layout.item_return_detail,list) {
    override fun convert(helper: BaseViewHolder, item: EarningRecordList) {
        helper.setText(R.id.title,getTitle(item.tokenType ?: "7"))
        helper.setText(R.id.instructions,item.instructions ?: "")
        helper.setText(R.id.time,SystemUtils.changeDateFormat(item.createAt))
        // amount is a string, and an unparsable value counts as 0, so it gets the + sign. Example:
        // "-12.5" parses below zero and prints "-￥" plus the formatted absolute value 12.5.
        if ((item.amount.toDoubleOrNull()?:0.toDouble()) < 0) {
            helper.setText(R.id.money, "-￥" + getTranslatToMoney("${Math.abs(item.amount.toDoubleOrNull()?:0.toDouble())}"))
        }else{
            helper.setText(R.id.money, "+￥" + getTranslatToMoney("${Math.abs(item.amount.toDoubleOrNull()?:0.toDouble())}"))
        }
    }

    /**
     * Codes "1" to "10" map to fixed labels, and any other code gets the unknown-type label.
     */
    private fun getTitle(status: String):String{
        when(status){
            "1"-> return "消费收入"
            "2"-> return "推广收入"
            "3"-> return "销售收入"
            "4"-> return "兑换收入"
            "5"-> return "注册收入"
            "6"-> return "提现"
            "7"-> return "其他"
            "8"-> return "店铺分红收益"
            "9"-> return "余额支付"
            "10"-> return "余额退款"
            else-> return "未知类型"
        }
    }


}
