/*
 * Holds a user's earnings figures and token balances, all as Double except the ranking, which is a
 * String.
 */
package com.j176163009.gkv.mvp.model.entity

data class MyDXTIncomeData (
    var todayEarnings: Double,    // 今日收益
    var todayStoreEarnings: Double,    // 今日店铺收益
    var cumulativeEarnings: Double,    // 累计收益
    var balanceEarnings: Double,   // 结余收益
    var todayEarningsRanking: String, // 今日收益排名
    var tokenFreezeAmount: Double,
    var tokenAmount: Double,
    var tokenPrice: Double
)
