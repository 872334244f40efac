/*
 * Connects an income fragment to its presenter for loading token prices, income, merchant
 * information, reward lists, withdrawal config, platform notices and the total unread count. Every
 * Presenter method here takes a query map, and each has a View setter on the matching subject.
 * rewardLists and get_account_config_list also carry a type string on both sides.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.MerchantInformation
import com.j176163009.gkv.mvp.model.entity.MyDXTIncomeData
import com.j176163009.gkv.mvp.model.entity.NoticeData
import com.j176163009.gkv.mvp.model.entity.RewardListData
import com.j176163009.gkv.mvp.model.entity.TokenPrice
import com.j176163009.gkv.mvp.model.entity.WithdrawalDatas

interface IncomeFragmentContact : IListener {
    /**
     * set_all_no_read_num receives the unread count as a String, so any numeric use needs to parse
     * it first.
     */
    interface View : BaseView {
        /**
         * 输入超级会员码 查询需要燃烧的代币价值
         */
        fun set_find_by_token_price_list(data:List<TokenPrice>)
        /**
         * 农场我的收益
         */
        fun set_my_income(data:MyDXTIncomeData)
         /**判断是否有开启悬赏功能,判断是否有悬赏*/
          fun set_merchant_information(data: MerchantInformation)
          /** 悬赏列表*/
          fun setRewardLists(data: RewardListData,type:String)

        /**
         * 获取提现配置列表
         */
        fun set_account_config_list(data:MutableList<WithdrawalDatas>,type:String)
        /**
         * 平台通知
         */
        fun set_notify_list(data:MutableList<NoticeData>)

        /**
         * 获取全部消息的未读数量
         */
        fun set_all_no_read_num(data:String)
    }

    /**
     * No method here takes a RequestBody or a widget, and results reach the View only through the
     * setters.
     */
    interface Presenter : BasePresenter {
        /**
         * 输入超级会员码 查询需要燃烧的代币价值
         */
        fun find_by_token_price_list(map: Map<String, String>)
        /**
         * 农场我的收益
         */
        fun my_income(map:Map<String,String>)
         /**判断是否有开启悬赏功能,判断是否有悬赏*/
          fun get_merchant_information(map: Map<String, String>)
           //悬赏列表
           fun rewardLists(map:Map<String,String>,type:String)

        /**
         * 获取提现配置列表
         */
        fun get_account_config_list(map:Map<String,String>,type:String)
        /**
         * 平台通知
         */
        fun get_notify_list(map:Map<String,String>)
        /**
         * 获取全部消息的未读数量
         */
        fun get_all_no_read_num(map: Map<String, String>)
    }
}
