/*
 * Holds one withdrawal record: amount, service fee, application time and remark.
 */
package com.j176163009.gkv.mvp.model.entity

data class WithdrawDatas(
    var id: Int,
    var amount: String,
    var serverFee: String,
    var applyAt: String,
    var remark: String
)
