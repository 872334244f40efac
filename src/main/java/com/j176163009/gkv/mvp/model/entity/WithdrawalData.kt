package com.j176163009.gkv.mvp.model.entity

/**
 *  提现数据实体
 *
 * 错误码code
 * 错误信息message
 */
data class WithdrawalData(
    var errorCode: String,
    var errorMsg: String,
    var ts: String,
    var data: List<WithdrawalDatas>
)
