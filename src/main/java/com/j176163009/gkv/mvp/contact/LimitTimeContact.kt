/*
 * Connects a flash sale time screen to its presenter: SpikeTimeData takes a query map and
 * setSpikeTimeData receives a list of SpikeTime.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.SpikeTime

interface LimitTimeContact : IListener {
    interface View : BaseView {
        /**
         * 限时秒杀时间
         */
        fun setSpikeTimeData(data: List<SpikeTime>)

    }

    interface Presenter : BasePresenter {
        /**
         * 限时秒杀时间
         */
        fun SpikeTimeData(map: Map<String,String>)
    }
}
