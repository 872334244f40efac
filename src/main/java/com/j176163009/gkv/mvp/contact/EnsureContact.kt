/*
 * Contract for order confirmation and payment. The Presenter loads the confirm data and the
 * income, places the order, pays, and sends an Alipay notify. The View gets a string back from
 * each of place_order_success, pay_success and alipay_notify_success.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.MyDXTIncomeData
import com.j176163009.gkv.mvp.model.entity.OrderEasureListData
import okhttp3.RequestBody

interface EnsureContact : IListener {
    interface  Presenter : BasePresenter {
        fun get_confirm_order(route: RequestBody)
        fun place_order(route: RequestBody)
        fun pay(route: RequestBody)
        fun my_income(map: Map<String, String>)
        /**
         * Takes a string map, not a RequestBody like place_order and pay.
         */
        fun alipay_notify(route: Map<String,String>)

    }
    interface  View : BaseView{
        fun setOrderEasureData(data: OrderEasureListData)
        fun place_order_success(data: String)
        fun pay_success(data: String)
        /**
         * The failure call carries no data; only pay has one.
         */
        fun pay_failed()
        fun set_my_income(data: MyDXTIncomeData)
        fun alipay_notify_success(data: String)

    }
}
