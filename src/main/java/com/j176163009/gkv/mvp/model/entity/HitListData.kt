package com.j176163009.gkv.mvp.model.entity

/**
 * 统一数据格式JavaBean entity类
 */
data class HitListData(
    var ts: String,
    var errorCode: String,
    var errorMsg: String,
    var data: HitDetailData
)
