/*
 * Contract for one-to-one chat. The Presenter covers fetching and sending messages, marking read,
 * blacklist, clearing, starting a chat, do-not-disturb, shielding and picture upload. Each state
 * change has its own success call on the View.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.ChatData
import okhttp3.MultipartBody
import okhttp3.RequestBody

interface ChatSingleContact : IListener {
    interface  Presenter : BasePresenter {
       fun get_chat_msg(map: Map<String, String>)
       fun send_msg(route: RequestBody)
        fun read_all_msg(route: RequestBody)
        fun  add_blackliste(route: RequestBody)
        fun  remove_blackliste(route: RequestBody)
        fun  del_all_msg(route: RequestBody)
        /**
         * initiate_chat_success gets a string from this call. Every other success call on the View
         * carries no data.
         */
        fun initiate_chat(route: RequestBody)
        fun disturb_chat(route: RequestBody)
        fun cancel_disturb_chat(route: RequestBody)
        fun cancel_shield_chat(route: RequestBody)
        fun shield_chat(route: RequestBody)
        /**
         * The uploaded picture string comes back through setUpLoadPic.
         */
        fun upLoadIdCard(rolePhoto: MultipartBody.Part, module: String)
    }
    interface  View : BaseView{
        fun set_chat_msg(data: ChatData)
        fun  read_all_inside_success()
        fun add_blackliste_success()
        fun remove_blackliste_success()
        fun del_all_msg_success()
        fun initiate_chat_success(data: String)
        fun disturb_chat_success()
        fun cancel_disturb_chat_success()
        fun cancel_shield_chat_success()
        fun shield_chat_success()
        fun setUpLoadPic(upLoadPic: String)
    }
}
