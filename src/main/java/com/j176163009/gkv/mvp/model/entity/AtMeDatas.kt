/*
 * One record with uid, id, user name, head URL, aiteUid, video id, type, content, url and
 * createAt, held as given.
 */
package com.j176163009.gkv.mvp.model.entity

data class AtMeDatas(
    var uid: Int,
    var id: Int,
    var userName: String,
    var headUrl: String,
    var aiteUid: String,
    var videoId: String,
    var type: String,
    var content: String,
    var url: String,
    var createAt: String
)
