/*
 * Wraps one KeyWordSearchData payload in ts, errorCode and errorMsg strings.
 */
package com.j176163009.gkv.mvp.model.entity

data class KeyWordData(
    var ts:String,
    var errorCode:String,
    var errorMsg:String,
    var data: KeyWordSearchData
)
