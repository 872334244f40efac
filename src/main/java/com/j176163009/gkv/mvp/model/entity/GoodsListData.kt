/*
 * Holds a reply of three non-null strings and a list of GoodsSortListData.
 */
package com.j176163009.gkv.mvp.model.entity

data class GoodsListData(
    var ts: String,
    var errorCode: String,
    var errorMsg: String,
    var data: List<GoodsSortListData>
)
