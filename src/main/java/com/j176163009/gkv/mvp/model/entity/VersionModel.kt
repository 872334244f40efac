/*
 * Holds a response with error code, message, ts and a VersionData payload.
 */
package com.j176163009.gkv.mvp.model.entity

data class VersionModel(
    var errorCode : String,
    var errorMsg : String,
    var ts :String,
    var data : VersionData
)
