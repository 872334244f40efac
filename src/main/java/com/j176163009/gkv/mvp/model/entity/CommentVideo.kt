package com.j176163009.gkv.mvp.model.entity

//社区播放视频
data class CommentVideo(
    var ts: String,
    var errorCode: String,
    var errorMsg: String,
    var data: MutableList<CommentVideos>
)
