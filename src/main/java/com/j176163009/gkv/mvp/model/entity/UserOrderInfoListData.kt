/*
 * Holds one order summary with its nested goods list; amounts, counts and status stay strings, so
 * callers must parse them.
 */
package com.j176163009.gkv.mvp.model.entity

/**
 * Equality compares every field, the goods list included.
 */
data class UserOrderInfoListData(
    var storeId: Int,
    var orderId: Int,
    var orderType: String,
    var storeName: String,
    var storeHeadImg: String,
    var orderStatus: String,
    var tokenAmount: String,
    var totalNum: String,
    var payTokenAmount: String,
    var payNo: String,
    var payableAmount: String,
    var totalAmount: String,
    var handleType: String,
    var isComment: Boolean,
    var expressNum: String,
    var deliveryType: String,
    var qq: String,
    var mobile: String,
    var userOrderGoodsInfoList: List<UserOrderGoodsInfoList>
)
