/*
 * Holds a topic string paired with an integer id, as a mutable data class.
 */
package com.j176163009.gkv.mvp.model.entity

data class TopicList(
        var id: Int,
        var topic: String
)
