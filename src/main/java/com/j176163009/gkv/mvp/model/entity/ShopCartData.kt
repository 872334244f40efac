/*
 * Bundles ts, errorCode and errorMsg strings with a ShopCartListData payload.
 */
package com.j176163009.gkv.mvp.model.entity

data class ShopCartData(
    var ts: String,
    var errorCode: String,
    var errorMsg: String,
    var data: ShopCartListData
)
