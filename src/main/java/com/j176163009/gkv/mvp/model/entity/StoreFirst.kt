/*
 * Holds one store's details as plain mutable values; every field is non-null, and apart from id
 * and the NoSkipApiDtoList list each one, flags and region ids included, is a String.
 */
package com.j176163009.gkv.mvp.model.entity

/**
 * As a data class, its equals, hashCode and copy cover all 21 constructor properties.
 */
data class StoreFirst(

  var id: Int,
  var storeName: String,
  var headImg: String,
  var storeImg: String,
  var type: String,
  var shortTitle: String,
  var qq: String,
  var mobile: String,
  var freeFreightLine: String,
  var noSkipApiDtoList: List<NoSkipApiDtoList>,
  var introduce :String,
  var provinceId: String,
  var cityId: String,
  var districtId: String,
  var province: String,
  var city: String,
  var district: String,
  var storeAccount: String,
  var isCollection: String,
  var state: String,
  var goodsCateId: String

  )
