/*
 * Keeps ts, errorCode and errorMsg beside a mutable list of LikeMeDatas.
 */
package com.j176163009.gkv.mvp.model.entity

data class LikeMeData(
    var ts:String,
    var errorCode:String,
    var errorMsg:String,
    var data:MutableList<LikeMeDatas>

)
