/*
 * Holds one activity's details as a Kotlin data class, so equals, hashCode and copy work over
 * every constructor field.
 */
package com.j176163009.gkv.mvp.model.entity

/**
 * Counts such as hitNum and voteNum, and the countDown value, are kept as strings rather than
 * numbers.
 */
data class HitDetailData(
        var id: Int,
        var activityName: String,
        var activityRule: String,
        var price: String,
        var activityDetail: String,
        var commissionRate: Double,
        var rewardToken: String,
        var hitNum: String,
        var voteNum: String,
        var picList: List<String>,
        var hitJoinAccountDetailsList: List<HitJoinDetailsList>,
        var hitJoinAccountDetails: HitJoinDetails,
        var isVoteButton: Boolean,
        var countDown: String
)
