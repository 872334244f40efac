package com.j176163009.gkv.mvp.model.entity

/**
 * 专题活动商品
 */
data class SpecialApplyList(
    var id: Int,
    var storeId: Int,
    var specialId: Int,
    var goodsId: Int,
    var goodsImg: String,
    var goodsName: String,
    var givingToken: String,
    var goodsPrice: String,
    var goodsLinePrice: String,
    var activityPrice: String,
    var goodsSubtitle: String,
    var specialLimit: String,
    var specialGoodsSpecList: List<SpecialGoodsSpecList>
)
