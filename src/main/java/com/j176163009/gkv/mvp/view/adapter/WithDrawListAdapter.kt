/*
 * Shows withdrawal records, each with its remark as the title and its amount formatted by
 * getTranslatToMoney behind a yuan sign. The raw applyAt value is turned into date and time text
 * by SystemUtils.changeDayAndTimeFormat1.
 */
package com.j176163009.gkv.mvp.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.WithdrawDatas
import com.j176163009.gkv.mvp.view.widget.SystemUtils
import com.j176163009.gkv.mvp.view.widget.getTranslatToMoney

class WithDrawListAdapter(list: List<WithdrawDatas>) :
    BaseQuickAdapter<WithdrawDatas, BaseViewHolder>(
        R.layout.item_with_draw_list,
        list
    ) {
    var list = list
    override fun convert(helper: BaseViewHolder, item: WithdrawDatas) {
        helper.setText(R.id.title, item.remark)
        helper.setText(R.id.money, "¥" + getTranslatToMoney(item.amount))
        helper.setText(R.id.createAt,SystemUtils.changeDayAndTimeFormat1(item.applyAt))
    }
}
