/*
 * Holds one EnterListDetail in data, alongside ts, errorCode and errorMsg strings.
 */
package com.j176163009.gkv.mvp.model.entity

data class EnterListDetailData (
    var ts: String,
    var errorCode: String,
    var errorMsg: String,
    var data: EnterListDetail
)
