/*
 * Binds frozen-DXT records, each showing its remark, creation time, signed amount and an
 * approximate currency value.
 */
package com.j176163009.gkv.mvp.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.extensions.getString
import com.j176163009.gkv.mvp.model.entity.TokenFrozenRecordList
import com.j176163009.gkv.mvp.view.widget.Arith
import com.j176163009.gkv.mvp.view.widget.SystemUtils
import com.j176163009.gkv.mvp.view.widget.getTranslatToMoney
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber
import kotlin.math.abs

/**
 *  @描述: DXT冻结明细   adapter
 */
class DXTFrozenDetailAdapter(list: List<TokenFrozenRecordList>) : BaseQuickAdapter<TokenFrozenRecordList, BaseViewHolder>(R.layout.item_dxt_income_detail,list){
    var list: List<TokenFrozenRecordList>
    init {
        this.list=list
    }
    override fun convert(helper: BaseViewHolder, item: TokenFrozenRecordList) {
        helper.setText(R.id.title,item.remark)
        helper.setText(R.id.createAt, SystemUtils.changeDayAndTimeFormat1(item.createAt))
        // An unparseable amount counts as 0, so it gets no plus sign.
        helper.setText(R.id.amount, if ((item.amount.toDoubleOrNull()?:0.0) > 0)  ("+"+ item.amount.getTranslatToNumber()) else item.amount.getTranslatToNumber())
        // The absolute amount is multiplied by the price read under "dxtPrice", with 0 used when
        // either value is unparseable; for example -10 at price 0.5 shows about ¥5.
        helper.setText(R.id.money,"≈￥"+  Arith.mul(abs(item.amount.toDoubleOrNull()?:0.0), mContext.getString("dxtPrice").toDoubleOrNull()?:0.0).toString().getTranslatToMoney())
    }
}
