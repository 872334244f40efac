/*
 * Mutable record of one exchangeable good, with its token cost, price, and remaining and exchanged
 * counts.
 */
package com.j176163009.gkv.mvp.model.entity

data class ExchangeList(
    var goodsImg: String,
    var goodsId: Int,
    var costToken: String,
    var remainingNum: Int,
    var exchangeNum: Int,
    var goodsName: String,
    var goodsSubtitle: String,
    var price: String
)
