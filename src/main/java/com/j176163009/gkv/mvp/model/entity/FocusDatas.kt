/*
 * Mutable record of one followed user, keyed by followedUid, with isFollow and createAt held as
 * Strings.
 */
package com.j176163009.gkv.mvp.model.entity

data class FocusDatas(
    var followedUid: Int,
    var userName: String,
    var headUrl: String,
    var signature: String,
    var isFollow: String,
    var createAt: String
)
