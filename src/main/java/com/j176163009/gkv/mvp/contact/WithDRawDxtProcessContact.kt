/*
 * Made up of one presenter method taking a string map and one view callback receiving a single
 * WithDrawDetailDatas object.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.WithDrawDetailDatas

/**提现美生金进度
 *
 */
interface WithDRawDxtProcessContact : IListener {
    interface View : BaseView{
        fun set_withdrawal_details(data:WithDrawDetailDatas)
    }

    interface Presenter : BasePresenter {
        fun get_withdrawal_details(map: Map<String, String>)
    }
}
