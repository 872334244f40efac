/*
 * Links a goods comment list to its presenter: get_comment_list posts a RequestBody and
 * setCommentData receives a list of CommentData.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.CommentData

import okhttp3.RequestBody

interface GoodsCommentsContact : IListener {
    interface View : BaseView {
        /**
         * 评论列表
         */
        fun setCommentData(data:List<CommentData>,type:String)

    }

    /**
     * The query travels in a RequestBody rather than a query map, and a type string appears on
     * both the request and the callback.
     */
    interface Presenter : BasePresenter {
        /**
         * 评论列表
         */
        fun get_comment_list(route:RequestBody,type:String)
    }
}
