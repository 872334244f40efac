/*
 * Pairs a Presenter that requests one user order's detail from a string query map with a View that
 * receives OrderDetailDatas or a failure signal.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.OrderDetailDatas

interface OrderDetailContact : IListener {
    interface View : BaseView {
        /**
         * Takes a nullable OrderDetailDatas, so an implementation needs a null branch as well as
         * handling setListFail.
         */
        fun setOrderDetail(data: OrderDetailDatas?)
        fun setListFail()
    }

    interface Presenter : BasePresenter {
        fun get_user_order_detail(map: MutableMap<String, String>)
    }
}
