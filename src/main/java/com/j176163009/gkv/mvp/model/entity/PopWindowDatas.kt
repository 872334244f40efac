package com.j176163009.gkv.mvp.model.entity

/**
 * Function: 弹窗数据实体类
 */
data class PopWindowDatas (
        var bannerImg:String, var type:String
        , var headUrl:String, var secondType:String
        , var title:String, var isLogin:Boolean
        , var isShare:Boolean, var jumpVal:String)
