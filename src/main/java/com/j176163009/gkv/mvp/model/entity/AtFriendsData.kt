/*
 * Response wrapper: timestamp, error code and message, and a list of AtFriends.
 */
package com.j176163009.gkv.mvp.model.entity

data class AtFriendsData(
    var ts: String,
    var errorCode: String,
    var errorMsg: String,
    var data: List<AtFriends>
)
