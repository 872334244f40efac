package com.j176163009.gkv.mvp.model.entity

/**
 * 首页Data，根据服务器接口的数据结构
 */
data class HomePageData(
    var ts: String,
    var errorCode: String,
    var errorMsg: String,
    var data: HomePageDataHeader
)
