/*
 * Pairs a Presenter that loads the friend list and the recent friend list, each by query map, with
 * View callbacks that receive non-null ChatFriendDatas lists.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.ChatFriendDatas

interface SearchFriendContact : IListener {
    interface View : BaseView {
        fun set_chat_Friend(data: List<ChatFriendDatas>)
        fun set_recent_chat_Friend(data: List<ChatFriendDatas>)
    }

    interface Presenter : BasePresenter {
        fun get_friends_list(map: MutableMap<String, String>)
        fun get_recent_friends_list(map: MutableMap<String, String>)
    }
}
