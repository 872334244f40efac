/*
 * Pairs a Presenter that loads a special performance list with a View that receives the list as
 * non-null.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.SpecialPerformanceList
import com.scwang.smartrefresh.layout.SmartRefreshLayout

interface RecommdFragmentContact : IListener {
    interface View : BaseView {
        fun set_special_list(data: List<SpecialPerformanceList>)
    }

    interface Presenter : BasePresenter {
        /**
         * The SmartRefreshLayout widget itself is passed into the Presenter along with the query
         * map.
         */
        fun get_special_list(map: MutableMap<String, String>, refreshLayout: SmartRefreshLayout)
    }
}
