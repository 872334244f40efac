/*
 * Connects a user's home page to its presenter for loading its header data and for following or
 * unfollowing.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.HomePageDataHeader

import okhttp3.RequestBody

interface HomePageContact : IListener {
    interface View : BaseView {
        /**
         * 主页信息
         */
        fun set_home_page(data:HomePageDataHeader)
        //关注成功
        fun add_follow_success()
        //取消关注成功
        fun cancel_follow_success()
    }

    /**
     * The follow calls take only a RequestBody, with no position or view, and their success
     * callbacks take no arguments.
     */
    interface Presenter : BasePresenter {
        /**
         * 主页信息
         */
        fun get_home_page(map:Map<String,String>)

        //关注
        fun add_follow(route:RequestBody)
        //取消关注
        fun cancel_follow(route:RequestBody)
    }
}
