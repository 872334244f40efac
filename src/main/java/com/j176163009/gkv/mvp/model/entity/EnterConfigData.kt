package com.j176163009.gkv.mvp.model.entity

/**
 * Groups timestamp, error code and message strings with an EnterData payload.
 */
data class EnterConfigData (

        var ts: String,

        var errorCode: String,

        var errorMsg: String,

        var data: EnterData
)
