/*
 * Holds one mutable cart line: goods, chosen spec, quantity, and price and token figures kept as
 * strings.
 */
package com.j176163009.gkv.mvp.model.entity

data class CartGoodsList(var id: Int, var goodsId: Int, var goodsName: String, var selected: String,
                         var specId: Int, var goodsNum: Int, var givingToken: String, var costPrice: String,
                         var goodsPrice: String, var specKeyName: String, var goodsImg: String, var singleGivingToken: String)
