/*
 * Holds a response's ts, errorCode and errorMsg with a list of BlackUserDatas records.
 */
package com.j176163009.gkv.mvp.model.entity

data class BlackUserData(
        var ts: String,
        var errorCode: String,
        var errorMsg: String,
        var data: List<BlackUserDatas>
)
