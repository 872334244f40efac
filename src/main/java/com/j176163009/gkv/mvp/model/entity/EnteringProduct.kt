package com.j176163009.gkv.mvp.model.entity

/**
 * 海选列表 详细 商品 实体类
 */
data class EnteringProduct(
    var productName : String,
    var productPrice : String,
    var sellingPoint : String,
    var productImg: String
)
