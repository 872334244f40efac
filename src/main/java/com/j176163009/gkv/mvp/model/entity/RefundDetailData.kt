/*
 * Pairs one RefundData with timestamp, error code and error message fields.
 */
package com.j176163009.gkv.mvp.model.entity

data class RefundDetailData(
    /**
     * 时间戳
     */
    var ts: String,
    /**
     * 错误码
     */
    var errorCode: String,
    /**
     * 错误原因
     */
    var errorMsg: String,
    var data: RefundData
) {
}
