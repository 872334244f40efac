/*
 * Bundles ts, errorCode and errorMsg strings with a list of SearchClassfy entries.
 */
package com.j176163009.gkv.mvp.model.entity

data class SearchData(
    var ts: String,
    var errorCode: String,
    var errorMsg: String,
    var data: List<SearchClassfy>
)
