package com.j176163009.gkv.mvp.model.entity

/**
 * Unread count of one message kind (category FOCUS, LIKE, AITE or COMMENTS), as text.
 */
data class NoReadDatas(
    var category: String,
    var noReadNum: String
)
