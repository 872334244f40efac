/*
 * Response wrapper: timestamp, error code and message, plus a CommentData list.
 */
package com.j176163009.gkv.mvp.model.entity

data class CommentListData(
    var ts: String,
    var errorCode: String,
    var errorMsg: String,
    var data: MutableList<CommentData>
)
