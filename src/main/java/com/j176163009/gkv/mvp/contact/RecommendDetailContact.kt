/*
 * Pairs a Presenter that requests a special performance list by query map and type string with a
 * View that receives a nullable list and the same type string.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.SpecialPerformanceList

interface RecommendDetailContact : IListener {
    interface View : BaseView {
        fun set_special_list(data: List<SpecialPerformanceList>?, type: String)
    }

    interface Presenter : BasePresenter {
        fun get_special_list(map: MutableMap<String, String>, type: String)
    }
}
