/*
 * Holds one goods specification: image, price, stock counts, ids and an activity price, all text
 * except the integer id.
 */
package com.j176163009.gkv.mvp.model.entity

data class SpecialGoodsSpecList(
        var id: Int,
        var specImg: String,
        var goodsPrice: String,
        var goodsNum: String,
        var createAt: String,
        var applyId: String,
        var remainingNum: String,
        var goodsSpec: String,
        var goodsProperty: String,
        var goodsSpecId: String,
        var activityPrice: String
)
