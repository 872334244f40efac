/*
 * Bundles a timestamp, error code and error message with a list of CollectionData.
 */
package com.j176163009.gkv.mvp.model.entity

data class CollectListData (
    var ts: String,
    var errorCode: String,
    var errorMsg: String,
    var data: List<CollectionData>
)
