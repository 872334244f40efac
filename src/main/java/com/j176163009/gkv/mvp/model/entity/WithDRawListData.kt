/*
 * Wraps a list of WithdrawDatas items together with ts, error code and message.
 */
package com.j176163009.gkv.mvp.model.entity

data class WithDRawListData(
    var ts:String,
    var errorCode : String,
    var errorMsg : String,
    var data : List<WithdrawDatas>


)
