/*
 * Holds a response's ts, errorCode and errorMsg with a list of PopWindowDatas entries.
 */
package com.j176163009.gkv.mvp.model.entity

data class BuoyData(
    var ts: String,
    var errorCode: String,
    var errorMsg: String,
    var data: List<PopWindowDatas>
)
