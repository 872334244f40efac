/*
 * The presenter takes a string map with a type string, and the view receives a WithdrawDatas list
 * along with a type string.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.WithdrawDatas

/**
 * 我的美生金 余额明细列表
 */
interface WithDrawListContact : IListener {
    interface View : BaseView{
        fun set_withdrawal_list(data:List<WithdrawDatas>,type:String)
    }

    interface Presenter : BasePresenter {
        fun get_withdrawal_list( map: Map<String, String>,type:String)
    }
}
