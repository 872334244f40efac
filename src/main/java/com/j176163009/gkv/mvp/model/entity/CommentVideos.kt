/*
 * Holds one comment on a video, with its author, like and reply counts, and an optional nested
 * reply of the same type; as a MultiItemEntity it tells a multi-type list adapter which row kind
 * to draw.
 */
package com.j176163009.gkv.mvp.model.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

data class CommentVideos(
    var id: Int,
    var videoId: Int,
    var parentId: String,
    var content: String,
    var uid: String,
    var userName: String,
    var headUrl: String,
    var createAt: String,
    var isLike: Boolean,
    var likeNum: Int,
    var pageNum: Int,
    var replyNum: Int,
    var byReplyUid: String,
    var byReplyUserName: String,
    var replyVideoComment: CommentVideos?
) : MultiItemEntity {
    /**
     * Every instance reports the parent-comment type, even when replyVideoComment is set.
     */
    override fun getItemType(): Int = CommentEntity.TYPE_COMMENT_PARENT
}
