/*
 * Response shape with an error code, a message, ts and a data payload, all as strings.
 */
package com.j176163009.gkv.mvp.model.entity

data class ColloectionData (

    var errorCode:String,

    var errorMsg:String,

    var ts:String,

    var data: String

)
