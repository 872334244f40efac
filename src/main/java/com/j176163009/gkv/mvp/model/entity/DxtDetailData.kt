/*
 * Holds a TokenDetailData payload beside string error code and message fields.
 */
package com.j176163009.gkv.mvp.model.entity

data class DxtDetailData(
    var ts: String,
    var errorCode: String,
    var errorMsg: String,
    var data: TokenDetailData
)
