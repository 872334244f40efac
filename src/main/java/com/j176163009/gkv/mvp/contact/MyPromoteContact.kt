/*
 * Connects a promotion screen to its presenter for invited user records, promotion income, a token
 * price string and the promotion count, each requested with a query map.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.InviteIncomeListData
import com.j176163009.gkv.mvp.model.entity.MyPromoteListData

interface MyPromoteContact : IListener {
    /**
     * set_promote_income_failed takes no arguments, and promote_income is the only request here
     * with a named failure callback.
     */
    interface View : BaseView {
        /**
         * 邀请用户记录
         */
        fun setPromoteListData(data:List<MyPromoteListData>)
        /**
         * 推广收益
         */
        fun setInviteIncomeData(data:InviteIncomeListData)
        /**
         * 获取平台信息
         */
        fun setTokenPrice(data:String)
        //推广收益获取失败
        fun set_promote_income_failed()
        //获取我的推广数量
        fun set_promotion_num(data:String)
    }

    interface Presenter : BasePresenter {
        /**
         * 邀请用户记录
         */
        fun my_promotion(map: Map<String,String>)
        /**
         * 推广收益
         */
        fun promote_income(map: Map<String, String>)

        /**
         * 获取平台信息
         */
        fun get_token_price(map: Map<String, String>)
        //获取我的推广数量
        fun promotion_num(map: Map<String, String>)
    }
}
