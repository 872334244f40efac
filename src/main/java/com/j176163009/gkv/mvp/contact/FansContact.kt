/*
 * Pairs a View and a Presenter for a follow and fan screen. Each Presenter request has a View
 * callback on the same subject: list and account requests take query maps, while follow, unfollow
 * and read-all requests take a RequestBody. The follow pair carries a position so the success
 * callback can name the row.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.MyFansDatas
import com.j176163009.gkv.mvp.model.entity.UserInfo

import okhttp3.RequestBody

interface FansContact : IListener {
    interface View : BaseView {
        /**
         * 获取关注和粉丝
         */
        fun setFans(data:List<MyFansDatas>,type:String)

        /**
         * 获取个人信息
         */
        fun setAccount(data:UserInfo)
        //关注成功
        fun add_follow_success(position: Int)
        //取消关注成功
        fun cancel_follow_success(position: Int)

        /**
         * Unlike the follow callbacks it takes no position; it answers read_all_inside_letter,
         * which takes only a RequestBody.
         */
        fun read_all_inside_success()
    }

    interface Presenter : BasePresenter {
        /**
         * 获取关注和粉丝
         */
       fun get_my_follow_list(map:Map<String,String>,type:String)
        /**
         * 获取个人信息
         */
        fun getAccount(map:Map<String,String>)
        //关注
        fun add_follow(route:RequestBody, position: Int)
        //取消关注
        fun cancel_follow(route:RequestBody, position: Int)
        //全部已读
        fun read_all_inside_letter(route:RequestBody)
    }
}
