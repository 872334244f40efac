/*
 * Wraps a list of TopHomeDatas together with ts, errorCode and errorMsg strings.
 */
package com.j176163009.gkv.mvp.model.entity

data class TopHomeData (
        var ts: String,
        var errorCode: String,
        var errorMsg: String,
        var data: List<TopHomeDatas>
)
