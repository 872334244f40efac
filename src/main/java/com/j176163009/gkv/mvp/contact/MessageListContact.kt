/*
 * Connects a message list to its presenter for loading the latest notice per type, loading unread
 * counts per category and deleting a chat.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.NoReadDatas
import com.j176163009.gkv.mvp.model.entity.NoticeData
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import okhttp3.RequestBody

interface MessageListContact : IListener {
    interface View : BaseView {
        /**
         * 各个消息类型最后一条的通知
         */
        fun set_notify_list(data:MutableList<NoticeData>)
        /**
         * 获取用户各个分类的未读消息数量
         */
        fun set_no_read_num(data:MutableList<NoReadDatas>)

    }

    /**
     * get_notify_list takes the SmartRefreshLayout, so the Presenter can reach the refresh
     * control; del_chat has no View callback here.
     */
    interface Presenter : BasePresenter {
        /**
         * 各个消息类型最后一条的通知
         */
        fun get_notify_list(map:Map<String,String>,refreshLayout: SmartRefreshLayout)

        /**
         * 获取用户各个分类的未读消息数量
         */
       fun get_no_read_num(map: Map<String, String>)
        //删除对话
        fun del_chat(route:RequestBody)

    }
}
