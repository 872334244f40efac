/*
 * Defines the order list contract. The Presenter lists orders, confirms, deletes, cancels and pays
 * for orders, and fetches income data. The View receives lists, income, success and failure
 * callbacks. Query-style calls take a string map, and action calls take an OkHttp RequestBody.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.MyDXTIncomeData
import com.j176163009.gkv.mvp.model.entity.UserOrderInfoListData
import okhttp3.RequestBody

interface OrderFragmentContact : IListener {
    interface View : BaseView {
        fun set_user_order_info_list(data: List<UserOrderInfoListData>?, set: String)
        fun confirm_order_success()
        fun set_list_error(data: String, get_type: String)
        fun delete_order_success()
        /**
         * Takes the same orderId list and three amount strings that my_income takes, alongside the
         * nullable income data.
         */
        fun set_my_income(get: MyDXTIncomeData?, get_type: String,orderId:List<String>,payableAmount:String,tokenAmount:String,payTokenAmount:String)
        fun pay_success(get_type: String)
        fun pay_failed()
    }

    interface Presenter : BasePresenter {
        fun get_user_order_info_list(map: MutableMap<String, String>, get_type: String)
        fun confirm_order(route: RequestBody)
        fun delete_order(route: RequestBody)
        fun my_income(map: MutableMap<String, String>, get_type: String,orderId:List<String>,payableAmount:String,tokenAmount:String,payTokenAmount:String)
        fun pay(route: RequestBody)
        /**
         * Unlike confirm and delete, cancel_order has no matching View callback in this contract.
         */
        fun cancel_order(route: RequestBody)
    }
}
