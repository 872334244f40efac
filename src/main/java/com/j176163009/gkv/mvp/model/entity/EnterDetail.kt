package com.j176163009.gkv.mvp.model.entity

/**
 * 进驻详情数据
 */
data class EnterDetail(var id: Int,
                       var companyName: String,
                       var creditCode: String,
                       var goodsCateId: Int,
                       var goodsBrand: String,
                       var deliveryCycle: String,
                       var name: String,
                       var mobile: String,
                       var email: String,
                       var enteringProduct: MutableList<EnteringProduct>,
                       var reason: String,
                       var state: Int,
                       var isDisplay: String,
                       var recommendInviteCode: String,
                       var headImg: String,
                       var businessLicenseImg: String,
                       var voteRewardToken: String,
                       var pullVoteToken: String,
                       var totalToken: String,
                       var enteringIdCard: MutableList<String>
)
