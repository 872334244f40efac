package com.j176163009.gkv.mvp.model.entity

/**
 * 商铺推荐商品
 */
data class ShopRecomment (
    var id: Int,
    var goodsImg: String,
    var goodsName: String,
    var cost: String,
    var price: String
)
