/*
 * Holds one chat message with its sender and receiver ids, text, time, chat id and type.
 */
package com.j176163009.gkv.mvp.model.entity

data class ChatMsg(
        var sendUid: String,
        var receiveUid: String,
        var message: String,
        var creatAt: String,
        var chatId: String,
        var headUrl:String,
        var isMsgRight: Boolean,
        var messageType:String)
