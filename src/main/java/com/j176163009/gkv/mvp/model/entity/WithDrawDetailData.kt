/*
 * Wraps one WithDrawDetailDatas record with a timestamp, an error code and an error message.
 */
package com.j176163009.gkv.mvp.model.entity

data class WithDrawDetailData(var ts:String, var errorCode:String, var errorMsg:String, var data: WithDrawDetailDatas)
