/*
 * Holds a response's errorCode, errorMsg and ts with a single string payload.
 */
package com.j176163009.gkv.mvp.model.entity

data class CallBackData(
    var errorCode: String,
    var errorMsg: String,
    var ts: String,
    var data: String
)
