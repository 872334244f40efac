/*
 * Pairs a topic's numeric id with its text; implements java.io.Serializable.
 */
package com.norsalin.richtextor.model

import java.io.Serializable

data class TopicList(
    var id: Int,
    var topic: String
) : Serializable
