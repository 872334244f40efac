/*
 * Like CallBackData, but its payload is a list of strings, not one string.
 */
package com.j176163009.gkv.mvp.model.entity

data class CallBackPicData(
    var errorCode: String,
    var errorMsg: String,
    var ts: String,
    var data: List<String>
)
