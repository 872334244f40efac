/*
 * Wraps a FindVideoList list together with a timestamp, an error code and an error message.
 */
package com.j176163009.gkv.mvp.model.entity

data class HomePageVideoData(var ts:String,//时间戳
                             var errorCode:String,//错误代码
                             var errorMsg:String,//错误信息
                             var data:List<FindVideoList>//数据
)
