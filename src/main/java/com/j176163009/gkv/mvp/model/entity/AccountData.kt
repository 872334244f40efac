/*
 * Holds a response envelope whose data field carries a UserInfo.
 */
package com.j176163009.gkv.mvp.model.entity

data class AccountData(
    var ts: String,
    var errorCode: String,
    var errorMsg: String,
    var data: UserInfo
)
