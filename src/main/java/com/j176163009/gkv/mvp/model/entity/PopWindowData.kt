package com.j176163009.gkv.mvp.model.entity

/**
 * Function: 弹窗数据类
 */
data class PopWindowData(var ts:String,//时间
                         var errorCode:String,//请求状态码
                         var errorMsg:String,//请求说明
                         var data:PopWindowDatas)//数据
