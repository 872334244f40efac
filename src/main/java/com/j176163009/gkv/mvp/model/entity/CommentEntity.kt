/*
 * Pairs a nullable CommentVideos with a row type for a multi-item list adapter.
 */
package com.j176163009.gkv.mvp.model.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

class CommentEntity(
    var type: Int, //类型，取下面 companion 中的常量
    var commentDatas: CommentVideos?
) : MultiItemEntity {
    /**
     * The adapter reads this for each row to choose its layout, and the value is never checked
     * against the constants.
     */
    override fun getItemType(): Int {
        return type
    }

    companion object {
        val TYPE_COMMENT_PARENT = 1 //评论
        val TYPE_COMMENT_CHILD = 2
        val TYPE_COMMENT_MORE = 3 //加载更多
        val TYPE_COMMENT_EMPTY = 4 //空占位
        val TYPE_COMMENT_OTHER = 5
    }
}
