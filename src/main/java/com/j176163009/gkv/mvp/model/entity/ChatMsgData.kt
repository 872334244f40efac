/*
 * Bundles a timestamp string, error code and error message with one ChatData payload.
 */
package com.j176163009.gkv.mvp.model.entity

data class ChatMsgData (
    var ts: String,
    var errorCode: String,
    var errorMsg: String,
    var data: ChatData
)
