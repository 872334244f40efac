/*
 * Holds one user's profile as a Kotlin data class, so equality, hashCode and copy cover all twenty
 * mutable, non-null properties.
 */
package com.j176163009.gkv.mvp.model.entity

/**
 * Counts such as likeNum, fansNum and orderNum, and also age, are Strings, so they need parsing
 * before any arithmetic.
 */
data class UserInfo(
    var id: Int,
    var userName: String,
    var mobile: String,
    var headUrl: String,
    var background: String,
    var inviteCode: String,
    var registerAt: String,
    var alipayAccount: String,
    var likeNum: String,
    var followNum: String,
    var fansNum: String,
    var birthday: String,
    var region: String,
    var signature: String,
    var age: String,
    var releaseNum: String,
    var myVideoLikeNum: String,
    var orderNum: String,
    var shopGoodsNum: String,
    var gender: String

)
