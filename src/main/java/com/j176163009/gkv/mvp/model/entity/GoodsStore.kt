/*
 * Wraps a non-null list of stores alongside optional ts, errorCode and errorMsg fields.
 */
package com.j176163009.gkv.mvp.model.entity

data class GoodsStore(
    var ts: String? = null,
    var errorCode: String? = null,
    var errorMsg: String? = null,
    var data: List<GoodsStores>
)
