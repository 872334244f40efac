/*
 * Mutable data holder wrapping one list of StoreOrderLists entries; no defaults.
 */
package com.j176163009.gkv.mvp.model.entity

data class EnsureOrder (

        var storeOrderList:List<StoreOrderLists>//订单列表

)
