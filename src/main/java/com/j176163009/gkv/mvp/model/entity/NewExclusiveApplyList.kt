/*
 * Holds one new-user goods entry, with its ids, prices, subtitle, token gift and limit, plus a
 * nested list of spec entries.
 */
package com.j176163009.gkv.mvp.model.entity

/**
 * All twelve properties are var, and data class equality and copy compare every one of them,
 * including the spec list.
 */
data class NewExclusiveApplyList(
        var id: Int,
        //商家ID
        var storeId: String,
        //商品编号
        var goodsId: Int,
        //商品名称
        var goodsName: String,
        //商品图片
        var goodsImg: String,
        //原价
        var goodsPrice: String,
        //新人价
        var newPrice: String,
        var minPrice: String,
        //副标题
        var goodsSubtitle: String,
        //赠送卡币
        var givingToken: String,
        //限制
        var newExclusiveLimit: String,
        //specList 列表
        var newExclusiveSpecList: List<NewExclusiveSpecList>
    )
