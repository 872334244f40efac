/*
 * Wraps one MerchantInformation with ts, errorCode and errorMsg strings, all non-nullable, so each
 * needs a value at construction.
 */
package com.j176163009.gkv.mvp.model.entity

data class MerchantInformationData(var ts: String,
                                   var errorCode: String,
                                   var errorMsg: String,
                                   var data: MerchantInformation)
