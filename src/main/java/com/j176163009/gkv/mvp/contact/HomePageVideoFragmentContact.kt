/*
 * Links a fragment to its presenter for showing a user's draft box count and released videos.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.FindVideoList
import com.j176163009.gkv.mvp.model.entity.MyDraftVideo
import com.scwang.smartrefresh.layout.SmartRefreshLayout

interface HomePageVideoFragmentContact : IListener {
    interface View : BaseView {
        /**
         * 我的草稿箱数量
         */
        fun set_my_draft_box(data: MyDraftVideo)
        /**
         * 发布的视频列表
         */
        fun set_release_list(data: List<FindVideoList>,type:String)
    }

    /**
     * Only get_release_list takes a type and the SmartRefreshLayout; get_my_draft_box takes just a
     * query map, and its callback gets a single MyDraftVideo.
     */
    interface Presenter : BasePresenter {
        /**
         * 我的草稿箱数量
         */
        fun get_my_draft_box(map:Map<String,String>)
        /**
         * 发布的视频列表
         */
        fun get_release_list(map: Map<String, String>,type: String,refreshLayout: SmartRefreshLayout)
    }
}
