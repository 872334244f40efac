/*
 * Pairs a Presenter that uploads a multipart image part, adds a video, queries topics and loads a
 * PushVideo detail with a View that has a callback for each result.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.PushVideo
import com.j176163009.gkv.mvp.model.entity.TopListDatas
import okhttp3.MultipartBody
import okhttp3.RequestBody

interface PublishVideoContact : IListener {
    interface View : BaseView {
        fun setUpLoadPic(upLoadPic: String)
        fun add_video_success()

        /**
         * Takes the same Boolean get_type and keyword as get_topic_list, so the View can match a
         * topic list to the query that produced it.
         */
        fun set_topic_list(data: List<TopListDatas>, get_type: Boolean, keyword: String)
        fun set_detail(get: PushVideo)
    }

    interface Presenter : BasePresenter {
        fun upLoadIdCard(rolePhoto: MultipartBody.Part, module: String)
        fun add_video(route: RequestBody)
        fun get_topic_list(map: MutableMap<String, String>, get_type: Boolean, keyword: String)
        fun get_detail(map: MutableMap<String, String>)
    }

}
