/*
 * Data class for one entry: id, blackUid, headUrl, userName, all compared in equality.
 */
package com.j176163009.gkv.mvp.model.entity

data class BlackUserDatas(
        var id: Int,
        var blackUid: Int,
        var headUrl: String,
        var userName: String
)
