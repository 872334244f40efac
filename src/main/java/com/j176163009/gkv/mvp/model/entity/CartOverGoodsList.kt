/*
 * Holds a shorter goods record with image, spec text and description.
 */
package com.j176163009.gkv.mvp.model.entity

data class CartOverGoodsList(var id: Int, var goodsId: Int, var specKeyName: String, var goodsImg: String,
                             var goodsName: String, var desc: String)
