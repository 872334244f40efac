/*
 * Links a flash sale fragment to its presenter: get_apply_list takes a query map and a type
 * string, and set_apply_list receives SpikeTimeList items with a type.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.SpikeTimeList

interface LimitTimeFragmentContact : IListener {
    interface View : BaseView {
        /**
         * 正在抢
         */
        fun set_apply_list(data: List<SpikeTimeList>,type:String)

    }

    interface Presenter : BasePresenter {
        /**
         * 正在抢
         */
        fun get_apply_list(map: Map<String,String>,type:String)
    }
}
