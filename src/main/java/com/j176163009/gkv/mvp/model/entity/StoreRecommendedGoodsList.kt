package com.j176163009.gkv.mvp.model.entity

/**
 * 操作说明：店铺页面-商品推荐商品列
 */
data class StoreRecommendedGoodsList(
    var goodsId: Int,
    var goodsImg: String//商品列表图片地址
)
