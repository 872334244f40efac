/*
 * Holds a followed user's numeric id, name and head image URL.
 */
package com.j176163009.gkv.mvp.model.entity

data class HeaderFriendsData(
    var followedUid: Int,
    var userName: String,
    var headUrl: String
)
