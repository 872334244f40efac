/*
 * Three presenter requests take string maps and one takes a request body. The view receives a
 * WithdrawalDatas list, a token price string, a MyDXTIncomeData object and a success string, each
 * through its own callback.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.MyDXTIncomeData
import com.j176163009.gkv.mvp.model.entity.WithdrawalDatas

import okhttp3.RequestBody

/**
 * 提现页面
 */
interface WithDrawDetailContact : IListener {
    interface View : BaseView{
        fun set_withdrawal_config_list(data:List<WithdrawalDatas>)
        fun setTokenPrice(data:String)
        fun set_my_income(data:MyDXTIncomeData)
        fun set_store_withdrawall_success(data:String)
    }

    interface Presenter : BasePresenter {
        fun get_withdrawal_config_list(map: Map<String,String>)
        fun get_token_price( map: Map<String, String>)
        fun my_income(map: Map<String, String>)
        fun store_income_withdrawal(route: RequestBody)
    }
}
