/*
 * Holds one goods entry: ids, text, image, prices, counts, dates, a remind flag and a state, with
 * equality and copy covering all sixteen properties.
 */
package com.j176163009.gkv.mvp.model.entity

/**
 * Only id, storeId and goodsId are Ints, and only isRemind is a Boolean, so prices, counts and
 * dates must be parsed from Strings before any arithmetic.
 */
data class SpikeTimeList(
                          var id: Int ,
                          var storeId: Int ,
                          var goodsId: Int,
                          var goodsName: String,
                          var goodsSubtitle: String,
                          var goodsImg: String,
                          var limitNum: String,
                          var startDate: String,
                          var endDate: String,
                          var countDownTime: String,
                          var goodsPrice: String,
                          var spikePrice: String,
                          var purchasedNum: String,
                          var totalNum: String,
                          var isRemind: Boolean,
                          var state: String
)
