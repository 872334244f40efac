/*
 * Holds all sixteen fields of one withdrawal record as Strings, including amount, fee, account and
 * the apply, check, handle and arrive times.
 */
package com.j176163009.gkv.mvp.model.entity

data class WithDrawDetailDatas(var id:String,var state:String,var userType:String,var uid:String,var withdrawalNo:String,var amount:String,var applyAt:String,var account:String,var serverFee:String,var checkAt:String,var handleAt:String,var arriveAt:String,var remark:String,var withdrawalType:String,var realName:String,var withdrawalDxt:String)
