/*
 * Response wrapper with ts, error code and message, plus a list of DXTIncomeDatas entries.
 */
package com.j176163009.gkv.mvp.model.entity

data class DXTIncomeData(
    var ts: String,
    var errorCode: String,
    var errorMsg: String,
    var data: List<DXTIncomeDatas>
)
