/*
 * Holds one voting activity: the vote count and token totals as strings, the start and end times
 * as Long, and a list of products.
 */
package com.j176163009.gkv.mvp.model.entity

/**
 * Every property is a var with no default, so each must be supplied.
 */
data class MoveInData(
    var id :Int,
    var companyName:String,  //活动名称
    var voteNum:String,  //投票数
    var headImg : String, //当前投票的图片
    var voteRewardToken:String,
    var pullVoteToken:String,
    var totalToken:String,
    var voteStartTime:Long,//投票时间
    var voteEndTime:Long,
    var timeFlag:Boolean,//True为投票中，False为投票已结束
    var useTime:Long,
    var isVoted:Int,
    var countDownTime:String,
    var productOutDtos: MutableList<ProductOutDtos>,
    var state : String
)
