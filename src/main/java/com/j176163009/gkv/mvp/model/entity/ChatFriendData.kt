/*
 * Wraps a friend-list response: a timestamp, a response code and message, and the list of friend
 * entries.
 */
package com.j176163009.gkv.mvp.model.entity

data class ChatFriendData(
        /**
         * 发送数据时间戳
         */
        var ts: String,
        /**
         * 响应码
         */
        var errorCode: String,
        /**
         * 响应信息
         */
        var errorMsg: String,
        /**
         * 封装的数据List
         */
        var data: MutableList<ChatFriendDatas>

)
