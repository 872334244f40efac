/*
 * Holds one entry as five mutable string properties; being a data class gives it equals, hashCode
 * and copy.
 */
package com.j176163009.gkv.mvp.model.entity

data class MyPromoteListData(
    var uid: String,
    var registerAt: String,
    var userName: String,
    var headUrl: String,
    var type: String
)
