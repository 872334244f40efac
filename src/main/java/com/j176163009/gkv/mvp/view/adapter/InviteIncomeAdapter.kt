/*
 * Binds each invite-earnings record to a row: the user name, a formatted creation date, a 1-based
 * rank, the token amount and an estimated yuan value. The estimate multiplies the record's amount
 * by the price string from mContext.getString("dxtPrice"). When that lookup gives null, the price
 * falls back to "0" and the row shows ≈￥0.00.
 */
package com.j176163009.gkv.mvp.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.commend_lib.baseadapter.imageloader.ImageLoaderManager
import com.j176163009.gkv.R
import com.j176163009.gkv.extensions.getString
import com.j176163009.gkv.mvp.model.entity.EarningsRecordList
import com.j176163009.gkv.mvp.view.widget.SystemUtils
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber
import java.math.BigDecimal

/**
 *  邀请收益适配器
 *
 * Project：gkv
 * Package：com.j176163009.gkv.mvp.view.adapter
 */
class InviteIncomeAdapter(var list: List<EarningsRecordList>) :
    BaseQuickAdapter<EarningsRecordList, BaseViewHolder>(R.layout.item_invite_income, list) {
    override fun convert(helper: BaseViewHolder, item: EarningsRecordList) {
        helper.setText(R.id.title, item.userName)
        helper.setText(R.id.registerAt, SystemUtils.changeDateFormat(item.creatAt))
        // The rank comes from the holder's position, not from a field of the record, so the row at
        // position 0 shows "1".
        helper.setText(R.id.promote_sort, (helper.adapterPosition + 1).toString())
        val rmb = (item.amount.toDouble()) * ((mContext.getString("dxtPrice") ?: "0").toDouble())
        helper.setText(
            R.id.dxtMoney,
            "≈￥" + BigDecimal(rmb).stripTrailingZeros().setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString()
        )
        helper.setText(R.id.dxt, "+" + getTranslatToNumber(item.amount) + "DXT")
        ImageLoaderManager.loadImage(
            helper.getView(R.id.image),
            item.headUrl
        )
    }

}
