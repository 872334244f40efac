/*
 * Pairs goods and spec ids with quantity and price, every field a String.
 */
package com.j176163009.gkv.mvp.model.entity

data class OrderGoodsLists(var goodsId:String,
                           var specId:String,
                           var goodsNum:String,
                           var goodsPrice:String)
