/*
 * Connects a video feed fragment to its presenter. Each Presenter action takes a RequestBody or
 * query map along with the widgets or adapter position it concerns. Each View success callback
 * takes those same kinds of arguments, so the View can update the pressed like button, its count
 * text or the affected row directly. get_find_list also receives the SmartRefreshLayout, which
 * puts the refresh control in the Presenter's hands; set_find_list has no such parameter.
 */
package com.j176163009.gkv.mvp.contact

import android.widget.ImageView
import android.widget.TextView

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.FindVideoList
import com.like.LikeButton
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import okhttp3.RequestBody

interface FindFragmentContact : IListener {
    /**
     * A type string goes into both get_find_list and set_find_list, so a result can be matched to
     * the list or load kind that requested it.
     */
    interface View : BaseView {
        /**
         * 全部 最新 关注列表
         */
        fun set_find_list(data: List<FindVideoList>,type:String)
        /**
         * 关注
         */
        fun add_follow_success(ivAttention: ImageView)
        /**
         * 视频点赞
         */
        fun add_video_like_success(likeButton: LikeButton,tvLikes:TextView,position: Int)
        /**
         * 视频取消点赞
         */
        fun del_video_like_success(likeButton: LikeButton,tvLikes:TextView,position: Int)
        /**
         * 删除视频
         */
        fun del_video_success(adapterPosition: Int)
        /**
         * 屏蔽视频
         */
        fun shield_video_success(adapterPosition: Int)
    }

    /**
     * add_video_play_record and increase_share_num have no View callback, so the View gets no
     * success signal for them through this contract.
     */
    interface Presenter : BasePresenter {
        /**
         * 全部 最新 关注列表
         */
        fun get_find_list(map: Map<String, String>,refreshLayout:SmartRefreshLayout,type:String)
        /**
         * 关注
         */
        fun add_follow(route:RequestBody,ivAttention: ImageView)
        /**
         * 视频点赞
         */
        fun add_video_like(route:RequestBody,likeButton: LikeButton,tvLikes:TextView,position: Int)
        /**
         * 视频取消点赞
         */
        fun del_video_like(route:RequestBody,likeButton: LikeButton,tvLikes:TextView,position: Int)
        /**
         * 视频播放记录
         */
        fun add_video_play_record(route:RequestBody)
        /**
         * 增加视频分享数
         */
        fun increase_share_num(route:RequestBody)
        /**
         * 删除视频
         */
        fun del_video(route:RequestBody,adapterPosition:Int)
        /**
         * 屏蔽视频
         */
        fun shield_video(route:RequestBody,adapterPosition:Int)
    }
}
