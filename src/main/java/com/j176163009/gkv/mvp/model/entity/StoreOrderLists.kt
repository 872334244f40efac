/*
 * Per-store order payload with amounts and IDs kept as strings and a non-null goods list.
 */
package com.j176163009.gkv.mvp.model.entity

data class StoreOrderLists(
    var storeId: String,
    var freight: String,
    var deliveryType: String,
    var userNote: String,
    var pickSiteId: String,
    var tokenAmount: String,
    var payTokenAmount: String,
    var orderGoodsList: List<OrderGoodsLists>
)
