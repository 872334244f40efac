/*
 * Declares the video detail contract. Several presenter methods take an ImageView, a LikeButton
 * with a TextView, or an adapter position. The view callbacks with matching names take the same
 * arguments, so an implementation can hand them back to update that exact widget or row.
 */
package com.j176163009.gkv.mvp.contact

import android.widget.ImageView
import android.widget.TextView

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.FindVideoList
import com.like.LikeButton

import okhttp3.RequestBody

/**
 * 视频详情页
 */
interface VideoDetailContact : IListener {
    interface View : BaseView{
        fun set_release_list(data: List<FindVideoList>,type:String)
        fun add_follow_success(ivAttention: ImageView)
        fun add_video_like_success(likeButton: LikeButton,tvLikes:TextView,position:Int)
        fun del_video_like_success(likeButton: LikeButton,tvLikes:TextView,position:Int)
        fun del_video_success(adapterPosition:Int)
        fun shield_video_success(adapterPosition:Int)
    }

    interface Presenter : BasePresenter {
        fun get_release_list(map: Map<String, String>,type:String)
        fun add_follow(route: RequestBody,ivAttention: ImageView)
        /**
         * Unlike the other presenter methods, increase_share_num and add_video_play_record have no
         * view callback with a matching name in this contract.
         */
        fun increase_share_num(route: RequestBody)
        fun add_video_like(route: RequestBody,likeButton: LikeButton,tvLikes: TextView,position:Int)
        fun del_video_like(route: RequestBody,likeButton: LikeButton,tvLikes: TextView,position:Int)
        fun add_video_play_record(route: RequestBody)
        fun del_video( route: RequestBody,adapterPosition:Int)
        fun shield_video(route: RequestBody,adapterPosition:Int)
    }
}
