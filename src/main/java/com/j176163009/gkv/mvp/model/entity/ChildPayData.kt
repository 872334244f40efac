/*
 * Pairs a total amount string with a map from Int keys to Boolean flags.
 */
package com.j176163009.gkv.mvp.model.entity

data class ChildPayData(
    var money:String,//总金额
    var childMap: Map<Int,Boolean>//子订单集合
)
