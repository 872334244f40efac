/*
 * Pairs a goods id with its image, both kept as strings.
 */
package com.j176163009.gkv.mvp.model.entity

data class GoodList(
    var goodsId : String,
    var goodsImg : String
)
