/*
 * Pairs an activityImg string with its list of ExchangeList entries.
 */
package com.j176163009.gkv.mvp.model.entity

data class RewardListData(
    var activityImg: String,
    var exchangeList: List<ExchangeList>
)
