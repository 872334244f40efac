/*
 * Holds one merchant entry's store id, banner image, type and jump id, all mutable.
 */
package com.j176163009.gkv.mvp.model.entity

data class Merchant(var storeId: Int, var bannerImg: String, var type: String, var jumpId: Int)
