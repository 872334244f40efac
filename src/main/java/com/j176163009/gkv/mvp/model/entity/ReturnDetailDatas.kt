/*
 * Holds a user id, a cumulative cashback total kept as a String, and the earnings records.
 */
package com.j176163009.gkv.mvp.model.entity

data class ReturnDetailDatas(
    var uid: Int,
    /**
     * 累计返现金额
     */
    var cumulativeAmount: String,
    /**
     * 收益记录
     */
    var earningsRecordList: List<EarningRecordList>
) {
}
