/*
 * Pairs a Presenter that loads inside letters and marks them all read with a View that receives
 * the message list, an error, or a read-all success.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.MessageList
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import okhttp3.RequestBody

interface RefundNoticeContact : IListener {
    interface View : BaseView {
        fun setMessageList(data: List<MessageList>?, get_type: String)
        /**
         * The error callback carries only get_type and no message text, unlike the set_list_error
         * callbacks in other contracts.
         */
        fun setMessageListError(get_type: String)
        fun read_all_inside_success()
    }
    interface Presenter : BasePresenter {
        fun read_all_inside_letter(route: RequestBody)
        fun get_inside_letter_list(route: RequestBody, get_type: String, refreshLayout: SmartRefreshLayout)
    }
}
