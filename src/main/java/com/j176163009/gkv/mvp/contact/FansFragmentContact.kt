/*
 * Narrows the follow and fan contract to a fragment: it keeps the list, follow and unfollow pairs
 * and drops the account and read-all calls.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.MyFansDatas

import okhttp3.RequestBody

/**
 * add_follow and cancel_follow share a position parameter with their success callbacks, so the
 * View can tell which row a success refers to.
 */
interface FansFragmentContact : IListener {
    interface View : BaseView {
        /**
         * 获取关注和粉丝
         */
        fun setFans(data:List<MyFansDatas>,type:String)
        //关注成功
        fun add_follow_success(position: Int)
        //取消关注成功
        fun cancel_follow_success(position: Int)
    }

    interface Presenter : BasePresenter {
        /**
         * 获取关注和粉丝
         */
       fun get_my_follow_list(map:Map<String,String>,type:String)
        //关注
        fun add_follow(route:RequestBody, position: Int)
        //取消关注
        fun cancel_follow(route:RequestBody, position: Int)
    }
}
