/*
 * Contract for the video comment sheet. The Presenter fetches comment pages, posts comments, reads
 * the account, and likes or unlikes comments. Arguments such as position are handed straight back
 * in the matching View call, so the View updates the right entry.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.entity.CommentVideos
import com.j176163009.gkv.mvp.model.entity.UserInfo
import okhttp3.RequestBody

interface BottomCommendContact {
    interface  Presenter : BasePresenter {
        /**
         * position, type and parentId come back unchanged in set_video_comment_list, so the View
         * knows which list the page belongs to.
         */
        fun get_video_comment_list(map: Map<String, String>,position: Int,type: Int,parentId: String)
        /**
         * commentDatas may be null; it is handed back as is to add_video_comment_success.
         */
        fun add_video_comment(route: RequestBody,position: Int,commentDatas:CommentVideos?,byReplyUid:String,msg:String)
        fun getAccount(map: Map<String, String>)
        /**
         * Like and unlike each return only the position, through their own success calls.
         */
        fun add_video_comment_like(route: RequestBody,position: Int)
        fun cancel_video_comment_like(route: RequestBody,position: Int)
    }
    interface  View : BaseView{
        fun set_video_comment_list(data: List<CommentVideos>,position: Int,type: Int,parentId: String)
        fun add_video_comment_success(position: Int,commentDatas:CommentVideos?,byReplyUid:String,msg:String)
        fun setAccount(data: UserInfo)
        fun add_video_comment_like_success(position:Int)
        fun cancel_video_comment_like_success(position:Int)
    }
}
