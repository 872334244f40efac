/*
 * Wraps one StoreFirst in data, alongside the ts, errorCode and errorMsg strings.
 */
package com.j176163009.gkv.mvp.model.entity

data class StoreFirstData(
  var ts: String, var errorCode: String, var errorMsg: String, var data: StoreFirst)
