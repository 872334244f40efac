/*
 * Mutable data class for one ordered goods line, with price, quantity, token and refund state held
 * as strings rather than numbers.
 */
package com.j176163009.gkv.mvp.model.entity

data class UserOrderGoodsInfoList (
    var orderGoodsId: Int,
    var goodsId: Int,
    var goodsImg: String,
    var goodsName: String,
    var specName: String,
    var givingToken: String,
    var goodsPrice: String,
    var goodsNum: String,
    var refundState: String
    )
