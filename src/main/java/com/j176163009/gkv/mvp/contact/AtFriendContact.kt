/*
 * Pairs one friend-list request, keyed by a string query map, with the View call that receives the
 * AtFriends list.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.AtFriends

interface AtFriendContact : IListener {
    interface  Presenter : BasePresenter {
        fun get_aite_friend_list(map: Map<String, String>)
    }
    interface  View : BaseView{
        fun set_aite_friend_list(data: List<AtFriends>)
    }
}
