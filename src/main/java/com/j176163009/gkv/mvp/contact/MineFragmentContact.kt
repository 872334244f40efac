/*
 * Links a profile fragment to its presenter for account data, withdrawal config, the total unread
 * count, a promotion count and a collection count.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.entity.UserInfo
import com.j176163009.gkv.mvp.model.entity.WithdrawalDatas

import okhttp3.RequestBody

/**
 * Unlike the other contracts in this package, this interface does not extend IListener.
 */
interface MineFragmentContact {
    interface View : BaseView {

        /**
         * 获取本地存储的用户信息
         */
        fun setAccount(data: UserInfo)

        /**
         * Takes one string, and no Presenter method is paired with it by name.
         */
        fun setListFail(errOrEmp:String)

        fun set_account_config_list(data:MutableList<WithdrawalDatas>)
        /**
         * 获取全部消息的未读数量
         */
        fun set_all_no_read_num(data:String)
        /**
         * 获取我的收藏数量
         */
        fun set_collection_num(data:String)
        //获取我的推广数量
        fun set_promotion_num(data:String)
    }

    /**
     * my_collection_num posts a RequestBody while the other requests take query maps; the
     * collection and promotion counts reach the View as Strings.
     */
    interface Presenter : BasePresenter {

        /**
         * 获取本地存储的用户信息
         */
        fun getAccount(map: Map<String, String>)
        /**
         * 保证金提现信息
         */
        fun get_account_config_list(map:Map<String,String>)
        /**
         * 获取全部消息的未读数量
         */
        fun get_all_no_read_num(map: Map<String, String>)
        //获取我的推广数量
        fun promotion_num(map: Map<String, String>)
        //我的收藏数量
        fun my_collection_num(route:RequestBody)
    }
}
