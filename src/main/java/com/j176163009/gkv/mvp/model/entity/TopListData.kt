/*
 * Wraps a list of TopLists together with ts, errorCode and errorMsg strings.
 */
package com.j176163009.gkv.mvp.model.entity

data class TopListData (
        var ts: String,
        var errorCode: String,
        var errorMsg: String,
        var data: List<TopLists>
)
