/*
 * Pairs a Presenter that queries users and follows or unfollows them with a View that receives the
 * nullable user list and the follow results.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.UserListDatas
import okhttp3.RequestBody

interface SearchUserFragmentContact : IListener {
    interface View : BaseView {
        fun set_user_list(data: List<UserListDatas>?, type: String)

        fun add_follow_success(position: Int)
        fun cancel_follow_success(position: Int)
    }

    interface Presenter : BasePresenter {
        fun get_user_list(map: MutableMap<String, String>, get_isPull: String)
        /**
         * Follow and unfollow each take a position Int that their View success callbacks also
         * take.
         */
        fun add_follow(route: RequestBody, position: Int)
        fun cancel_follow(route: RequestBody, position: Int)

    }
}
