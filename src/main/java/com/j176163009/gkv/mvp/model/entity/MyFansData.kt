/*
 * Same ts, errorCode and errorMsg fields, but data holds a list of MyFansDatas.
 */
package com.j176163009.gkv.mvp.model.entity

data class MyFansData(var ts:String,var errorCode:String,var errorMsg:String,var data: List<MyFansDatas>)
