/*
 * Holds one variant of a goods item, linked by goodsId, with prices and rates as strings and stock
 * as an Int.
 */
package com.j176163009.gkv.mvp.model.entity

data class GoodsSpecData(
    var id: Int,
    var goodsId: Int,
    var properties: String,
    var price: String,
    var cost: String,
    var stock: Int,
    var unit: String,
    var img: String,
    var serviceRate: String,
    var payRate: String,
    var givingToken: String,
    var lowestPrice:String
)
