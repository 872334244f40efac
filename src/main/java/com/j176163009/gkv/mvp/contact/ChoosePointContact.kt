/*
 * Contract for the site list. get_pick_site_list takes a string query map, and the View gets the
 * PointData list through set_pick_site_list.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.PointData

interface ChoosePointContact : IListener {
    interface  Presenter : BasePresenter {
        fun get_pick_site_list(map: Map<String, String>)

    }
    interface  View : BaseView{
        fun set_pick_site_list(data: List<PointData>)
    }
}
