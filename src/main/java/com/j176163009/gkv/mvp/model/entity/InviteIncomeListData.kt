/*
 * Pairs a cumulativeToken string with a mutable list of EarningsRecordList entries.
 */
package com.j176163009.gkv.mvp.model.entity

data class InviteIncomeListData(
    var cumulativeToken:String,
    var earningsRecordList:MutableList<EarningsRecordList>,

)
