/*
 * Holds integer id, uid and storeId plus string storeName, storeSubtitle, storeImg and createAt,
 * all as mutable vars.
 */
package com.j176163009.gkv.mvp.model.entity

data class StoreData(var id: Int,
                     var uid: Int,
                     var storeId: Int,
                     var storeName: String,
                     var storeSubtitle: String,
                     var storeImg: String,
                     var createAt: String)
