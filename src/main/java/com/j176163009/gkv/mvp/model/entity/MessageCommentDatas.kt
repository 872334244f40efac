/*
 * Mutable value holder for one comment entry, with ids, text, author display fields and a reply
 * flag.
 */
package com.j176163009.gkv.mvp.model.entity

/**
 * byReplyUid is a String while uid is an Int, so comparing them needs a conversion.
 */
data class MessageCommentDatas(
    var videoId: Int,
    var id:Int,
    var uid: Int,
    var parentId: Int,
    var content:String,
    var userName:String,
    var headUrl: String,
    var createAt: String,
    var byReplyUid: String,
    var url: String,
    var isReply: Boolean
)
