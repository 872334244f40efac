package com.j176163009.gkv.mvp.model.entity

/**
 * Holds three mutable non-null strings, nested as EnterConfigData's data payload.
 */
data class EnterData (

        var pic: String,

        var dxtOfNumbers: String,

        var recommendedEnteringPic:String
)
