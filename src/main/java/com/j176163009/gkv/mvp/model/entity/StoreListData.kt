/*
 * Response envelope pairing a timestamp and error fields with StoreData entries.
 */
package com.j176163009.gkv.mvp.model.entity

data class StoreListData(
    var ts: String,
    var errorCode: String,
    var errorMsg: String,
    var data: List<StoreData>
)
