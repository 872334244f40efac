package com.j176163009.gkv.mvp.model.entity

/**
 * Describe: 兑换商品实体
 */
data class RewardData(
    var ts: String,
    var errorCode: String,
    var errorMsg: String,
    var data: RewardListData
)
