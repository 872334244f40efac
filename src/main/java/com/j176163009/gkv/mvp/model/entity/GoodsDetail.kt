/*
 * Holds one product's detail record as a single data class, covering images, name, prices, stock,
 * shipping rules, store info, comments, recommendations, specs and activity data. It has no logic
 * of its own, so Kotlin derives equals, hashCode, copy and toString from all of its constructor
 * properties.
 */
package com.j176163009.gkv.mvp.model.entity

import com.google.gson.JsonObject

/**
 * All properties are mutable and non-nullable. Money values and limits such as cost, price and
 * limitNum are strings, while stock, state and ftemplateId are Int. The flags mix String, Int and
 * Boolean, so each must be compared by its own type. goodsSpecList stays a raw Gson JsonObject, so
 * reading specs means looking up its members by key.
 */
data class GoodsDetail(var id: Int,
                       var goodsImgList: List<String>,
                       var goodsImg: String,
                       var goodsName: String,
                       var goodsSubtitle: String,
                       var cost: String,
                       var price: String,
                       var givingToken: String,
                       var payRate: Float,
                       var dxtPay: DXTPay,
                       var freeFreightLine: String,
                       var notShippingArea: String, //不配送区域
                       var isFastDelivery: String, //是否急速发货
                       var isSevenDelivery: String, //7日发货
                       var specialNote: String, //特别说明
                       var commentTotal: String,
                       var commentList: List<CommentData>,
                       var storeId: String,
                       var storeHeadImg: String,
                       var storeName: String,
                       var shortTitle: String,
                       var shopRecommentList: List<ShopRecomment>,
                       var desc: String,
                       var stock: Int,
                       var isCollection: Boolean,
                       var collectionId: String,
                       var qq: String,
                       var mobile: String,
                       var isPurchaseLimit: Int,
                       var limitNum: String,
                       var deliveryType: String,
                       var ftemplateId: Int, //物流模板id
                       var freightMode: String,
                       var fixedFreight: String, //固定运费
                       var isSelfLifting: String,
                       var unit: Float, //单位
                       var isCrossPurchase: String, //是否允许跨境购买
                       var state: Int, //商品状态
                       var autotrophy: String,
                       var goodsSpecList: JsonObject,
                       var propertyList: List<PropertyData>,
                       var activityType: String, //活动类型
                       var activityId: String, //活动id
                       var countDownTime: String, //限时抢购、拍卖倒计时时间
                       var activityNum: String, //活动专享商品数量
                       var isNewPerson: Boolean) //是否新人首购
