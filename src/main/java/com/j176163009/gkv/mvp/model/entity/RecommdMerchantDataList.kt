/*
 * One entry in the data list of RecommdMerchantData; every field is a string.
 */
package com.j176163009.gkv.mvp.model.entity

data class RecommdMerchantDataList(
    var companyName:String,
    var state:String,
    var ranking:String,
    var id:String,
    var createAt:String
)
