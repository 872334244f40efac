/*
 * One record: uid, videoId and id as Ints, plus four strings.
 */
package com.j176163009.gkv.mvp.model.entity

data class LikeMeDatas(
    var uid:Int,
    var videoId:Int,
    var id:Int,
    var userName:String,
    var hearUrl:String,
    var videoUrl:String,
    var createAt:String,
)
