/*
 * Data class for one comment, where imgList holds image strings and isAnonymous is a string rather
 * than a boolean.
 */
package com.j176163009.gkv.mvp.model.entity

data class CommentData(
    var id: Int,
    var userName: String,
    var headUrl: String,
    var content: String,
    var imgList: List<String>,
    var isAnonymous: String,
    var replyContent: String,
    var storeName: String

)
