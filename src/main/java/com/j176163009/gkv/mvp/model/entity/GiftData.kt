/*
 * Response wrapper with timestamp, error code and message around a list of gifts.
 */
package com.j176163009.gkv.mvp.model.entity

data class GiftData (
    var ts: String,
    var errorCode: String,
    var errorMsg: String,
    var data: List<GiftDatas>
)
