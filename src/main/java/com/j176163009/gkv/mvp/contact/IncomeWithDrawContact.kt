/*
 * Links an income withdrawal screen to its presenter for loading the withdrawal config list,
 * submitting a withdrawal and fetching account data.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.UserInfo
import com.j176163009.gkv.mvp.model.entity.WithdrawalDatas

import okhttp3.RequestBody

interface IncomeWithDrawContact : IListener {
    /**
     * set_verify_pay_pwd_success has no paired Presenter method here and receives the amount as a
     * String.
     */
    interface View : BaseView {
        /**
         * 获取提现配置列表
         */
        fun set_withdrawal_config_list(data:MutableList<WithdrawalDatas>)

        /**
         * 收益提现
         */
        fun set_income_withdrawal_success(data:String)
        //验证提现密码成功
        fun set_verify_pay_pwd_success(amount:String)

        /**
         * 获取PY Key
         */
        fun setAccount(data:UserInfo)
    }

    /**
     * income_withdrawal takes a RequestBody, while the two loading calls take query maps.
     */
    interface Presenter : BasePresenter {
        /**
         * 获取提现配置列表
         */
       fun get_withdrawal_config_list(map:Map<String,String>)

        //收益提现
        fun income_withdrawal(route:RequestBody)
        /**
         * 获取PY Key
         */
        fun getAccount(map:Map<String,String>)
    }
}
