package com.j176163009.gkv.mvp.model.entity

/**
 * One record of a user's earnings change; the amount and the time stay as unparsed strings.
 */
data class EarningsRecordList (

        var uid:Int,//用户id
        var creatAt:String,//记录时间
        var amount:String,//变动
        var userName:String,//用户名称
        var headUrl:String//用户头像
)
