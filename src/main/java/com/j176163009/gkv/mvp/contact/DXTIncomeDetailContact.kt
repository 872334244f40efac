/*
 * One request, get_dxt_type with a string query map, answered by set_dxt_type with a list of
 * DXTIncomeDatas.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.DXTIncomeDatas

interface DXTIncomeDetailContact : IListener {
    interface  Presenter : BasePresenter {
        fun get_dxt_type(map: Map<String, String>)
    }
    interface  View : BaseView{
        fun set_dxt_type(data: List<DXTIncomeDatas>)
    }
}
