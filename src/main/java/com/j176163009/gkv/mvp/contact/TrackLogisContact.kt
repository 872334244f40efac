/*
 * Declares one presenter method taking a string map and one view callback that receives a single
 * TrackLogisDatas object rather than a list.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.TrackLogisDatas

/**获取订单物流信息
 *
 */
interface TrackLogisContact : IListener {
    interface View : BaseView{
        fun set_order_express_info(data:TrackLogisDatas)
    }

    interface Presenter : BasePresenter {
        fun get_order_express_info(map: Map<String, String>)
    }
}
