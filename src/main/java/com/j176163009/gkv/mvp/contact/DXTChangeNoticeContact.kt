/*
 * Contract for the message list. get_inside_letter_list pages messages into setMessageList,
 * failures go to setMessageListError with the loadType, and read_all_inside_letter is confirmed by
 * read_all_inside_success.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.MessageList
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import okhttp3.RequestBody

interface DXTChangeNoticeContact : IListener {
    interface  Presenter : BasePresenter {
        /**
         * Takes the refresh layout as well, so the Presenter works on it directly.
         */
        fun get_inside_letter_list(route: RequestBody,loadType: String,refreshLayout: SmartRefreshLayout)
        fun read_all_inside_letter(route: RequestBody)
    }
    interface  View : BaseView{
        fun setMessageList(data: List<MessageList>,loadType:String)
        fun read_all_inside_success()
        fun setMessageListError(loadType:String)
    }
}
