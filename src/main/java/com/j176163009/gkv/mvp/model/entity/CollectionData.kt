/*
 * Data class for a goods record tied to a user id, with price, amount and creation time kept as
 * strings.
 */
package com.j176163009.gkv.mvp.model.entity

data class CollectionData(

    var id: Int,

    var uid: Int,

    var goodsId: Int,

    var collectPrice: String,

    var tokenAmount: String,

    var goodsName: String,

    var goodsImg: String,

    var goodsSubtitle: String,

    var activityType: String,

    var createAt: String

)
