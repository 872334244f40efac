/*
 * Pairs a Presenter that requests refund detail by a string query map with a View that receives a
 * nullable RefundData.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.RefundData

interface ReFoundDetailContact : IListener {
    interface View : BaseView {
        fun set_refund_detail(get: RefundData?)
    }

    interface Presenter : BasePresenter {
        fun get_refund_detail(map: MutableMap<String, String>)
    }
}
