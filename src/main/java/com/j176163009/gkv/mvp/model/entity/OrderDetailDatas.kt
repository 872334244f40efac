package com.j176163009.gkv.mvp.model.entity

/**
 * One order with its goods, amounts (as text), delivery and store; pickSite is the pickup site's
 * JSON when deliveryType is "2".
 */
data class OrderDetailDatas(
    var orderNo: String,
    var orderAt: String,
    var payAt: String,
    var orderStatus: String?,
    var orderType: String?,
    var payType: String?,
    var deliveryType: String?,
    var storeId: String?,
    var storeName: String?,
    var mobile: String?,
    var qq: String?,
    var freight: String?,
    var totalAmount: String?,
    var balanceAmount: String?,
    var tokenAmount: String?,
    var payTokenAmount: String?,
    var payableAmount: String?,
    var canRefundBalanceAmount: String?,
    var totalGoodsNum: String?,
    var userNote: String?,
    var countdownNum: String?,
    var expressNum: String?,
    var pickSiteName: String?,
    var pickSite: String?,
    var consigneeName: String?,
    var consigneeMobile: String?,
    var province: String?,
    var city: String?,
    var district: String?,
    var address: String?,
    var userOrderGoodsList: MutableList<UserOrderGoodsList>?
)
