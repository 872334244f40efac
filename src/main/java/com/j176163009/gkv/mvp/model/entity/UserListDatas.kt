/*
 * Mutable user entry; equals, hashCode and copy cover all five fields.
 */
package com.j176163009.gkv.mvp.model.entity

data class UserListDatas(
    var id: Int,
    var userName: String,
    var headUrl: String,
    var signature: String,
    var isFollow: Boolean)
