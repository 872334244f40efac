/*
 * Two presenter requests take string maps, one of them with a type string. The view receives a
 * poster string and a WeeklyList list with a type string.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.WeeklyList

/**
 * 周度详情
 */
interface WeeklyDetailContact : IListener {

    interface View : BaseView{
        fun set_poster_map(data: String)
        fun set_week_goods_list(data: List<WeeklyList>,type:String)
    }

    interface Presenter : BasePresenter {
        fun get_poster_map(map: Map<String, String>)
        fun get_week_goods_list(map: Map<String, String>,type:String)
    }
}
