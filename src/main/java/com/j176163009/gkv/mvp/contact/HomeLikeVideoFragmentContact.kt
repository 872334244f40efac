/*
 * Links a liked-videos list to its presenter: get_his_video_like_list takes a query map, a type
 * and the SmartRefreshLayout, and set_his_video_like_list receives FindVideoList items with a
 * type.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.FindVideoList
import com.scwang.smartrefresh.layout.SmartRefreshLayout

interface HomeLikeVideoFragmentContact : IListener {
    interface View : BaseView {
        /**
         * 点赞视频列表
         */
        fun set_his_video_like_list(data: List<FindVideoList>,type:String)


    }

    interface Presenter : BasePresenter {
        /**
         * 点赞视频列表
         */
        fun get_his_video_like_list(map: Map<String, String>,type: String,refreshLayout:SmartRefreshLayout)

    }
}
