/*
 * Contract for the daily special list. get_daily_special_list takes a query map and a loadType,
 * and set_daily_special_list returns the DailySaleDatas list with that loadType.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.DailySaleDatas

interface DailySaleContact : IListener {
    interface  Presenter : BasePresenter {
        fun get_daily_special_list(map: Map<String, String>,loadType:String)
    }
    interface  View : BaseView{
        fun  set_daily_special_list(data: List<DailySaleDatas>,loadType:String)
    }
}
