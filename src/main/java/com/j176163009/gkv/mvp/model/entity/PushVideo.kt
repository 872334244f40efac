/*
 * Plain data holder for one video entry; it has no logic of its own.
 */
package com.j176163009.gkv.mvp.model.entity

/**
 * Duration, width and height are kept as strings, not numbers.
 */
data class PushVideo(
        var id: Int,
        var title: String,
        var url: String,
        var duration: String,
        var width: String,
        var height: String,
        var viewPriv: String,
        var goodsId: String,
        var isRelease: String,
        var aiteUidList: MutableList<Int>,
        var topicList: TopicList
                     )
