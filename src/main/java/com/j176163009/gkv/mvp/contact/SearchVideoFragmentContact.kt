/*
 * Pairs a Presenter that loads a find-video list by query map, SmartRefreshLayout widget and
 * get_isPull string with a View that receives a non-null list and that same string.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.FindVideoList
import com.scwang.smartrefresh.layout.SmartRefreshLayout

interface SearchVideoFragmentContact : IListener {
    interface View : BaseView {
        fun set_find_list(data: List<FindVideoList>, get_isPull: String)
    }

    interface Presenter : BasePresenter {
        fun get_find_list(map: MutableMap<String, String>, refreshLayout: SmartRefreshLayout, get_isPull: String)
    }
}
