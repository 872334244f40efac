package com.j176163009.gkv.mvp.model.entity

/**
 * 海选列表 详细 实体类
 */
data class EnterListDetail(
    var id : Int = 0,
    var headImg: String,
    var companyName   : String,
    var voteNum : String,
    var voteStartTime : String,
    var voteEndTime : String,
    var countDownTime : String,
    var voteRewardToken : String,
    var pullVoteToken : String,
    var totalToken : String,
    var enteringProduct : MutableList<EnteringProduct>,
    var isVoted : String,
    var state:String
)
