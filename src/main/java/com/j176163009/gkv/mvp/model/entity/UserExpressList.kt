/*
 * Pairs a time string and a context string with an isGray flag; TrackLogisDatas.userExpressList
 * holds these entries.
 */
package com.j176163009.gkv.mvp.model.entity

data class UserExpressList(
        var time: String,
        var context: String,
        var isGray: Boolean
)
