/*
 * Pairs string ts, errorCode and errorMsg fields with a single MyDraftVideo payload.
 */
package com.j176163009.gkv.mvp.model.entity

data class MyDraftVideoData(var ts:String,var errorCode:String,var errorMsg:String,var data: MyDraftVideo)
