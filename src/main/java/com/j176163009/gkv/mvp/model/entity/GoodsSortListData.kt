/*
 * Holds one goods entry: an integer id, plus name, subtitle, image, prices, stock, counts and
 * activity fields, all kept as strings.
 */
package com.j176163009.gkv.mvp.model.entity

data class GoodsSortListData(
    var id: Int,
    var goodsName: String,
    var goodsSubtitle: String,
    var goodsImg: String,
    var cost: String,
    var price: String,
    var stock: String,
    var serviceRate: String,
    var collectionNum: String,
    var saleNum: String,
    var givingToken: String,
    var weight: String,
    var launchAt: String,
    var activityType: String,
    var activityId: String
)
