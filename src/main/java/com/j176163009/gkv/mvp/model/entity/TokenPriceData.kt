package com.j176163009.gkv.mvp.model.entity

/**
 * 操作说明：代币价格 数据封装类
 */
data class TokenPriceData(
    var ts: String,//所获得的时间戳
    var errorCode: String,//错误码
    var errorMsg: String,//错误信息
    var data: List<TokenPrice>//数据
)
