/*
 * Wraps a list of TopListDatas together with ts, errorCode and errorMsg strings.
 */
package com.j176163009.gkv.mvp.model.entity

data class TopData (
        var ts: String,
        var errorCode: String,
        var errorMsg: String,
        var data: List<TopListDatas>
)
