/*
 * Pairs a Presenter that loads message comments by a string query map and marks all inside letters
 * read with a View receiving the non-null comment list and a read-all success signal.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.MessageCommentDatas
import okhttp3.RequestBody

interface PersonalCenterContact : IListener {
    interface View : BaseView {
        fun set_message_comment_list(data: List<MessageCommentDatas>, get_type: String)
        fun read_all_inside_success()
    }
    interface Presenter : BasePresenter {
        fun read_all_inside_letter(route: RequestBody)
        fun get_message_comment_list(map: MutableMap<String, String>, get_type: String)
    }
}
