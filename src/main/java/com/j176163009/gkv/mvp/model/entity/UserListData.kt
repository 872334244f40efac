/*
 * Wraps a list of UserListDatas together with ts, errorCode and errorMsg strings.
 */
package com.j176163009.gkv.mvp.model.entity

data class UserListData(
    var ts: String,
    var errorCode: String,
    var errorMsg: String,
    var data: List<UserListDatas>
)
