/*
 * Response envelope holding a timestamp, an error code and message, and a mutable list of
 * MessageList entries.
 */
package com.j176163009.gkv.mvp.model.entity

data class MessageData(var ts:String,var errorCode:String,var errorMsg:String,var data:MutableList<MessageList>)
