/*
 * Links a list of received likes to its presenter and adds a mark-all-read action.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.LikeMeDatas

import okhttp3.RequestBody

interface LikeMeContact : IListener {
    interface View : BaseView {
        /**
         * 点赞列表
         */
        fun set_video_like_list(data:List<LikeMeDatas>,type:String)
        //全部已读
        fun read_all_inside_success()
    }

    /**
     * A type string goes into get_video_like_list and comes back in set_video_like_list;
     * read_all_inside_letter takes a RequestBody and reports through read_all_inside_success.
     */
    interface Presenter : BasePresenter {
        //全部已读
        fun read_all_inside_letter(route:RequestBody)
        /**
         * 点赞列表
         */
        fun get_video_like_list(map: Map<String, String>,type:String)
    }
}
