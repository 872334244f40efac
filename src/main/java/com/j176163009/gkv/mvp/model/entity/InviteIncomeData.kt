/*
 * Holds ts, errorCode and errorMsg strings wrapped around one InviteIncomeListData payload.
 */
package com.j176163009.gkv.mvp.model.entity

data class InviteIncomeData(
    var ts:String,
    var errorCode:String,
    var errorMsg:String,
    var data:InviteIncomeListData,

)
