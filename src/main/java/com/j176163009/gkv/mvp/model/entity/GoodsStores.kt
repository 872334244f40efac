/*
 * Describes one store, including its name, image and weight, with a non-null list of recommended
 * goods.
 */
package com.j176163009.gkv.mvp.model.entity

data class GoodsStores(
    var storeName: String,
    var headImg: String,
    var shortTitle: String,
    var storeId: String,
    var weight: String,
    var storeRecommendedGoodsList: List<StoreRecommendedGoodsList>
)
