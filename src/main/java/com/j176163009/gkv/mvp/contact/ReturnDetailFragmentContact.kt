/*
 * Pairs a Presenter that loads an earnings record list by query map and get_type with a View that
 * receives either a non-null ReturnDetailDatas or an error string, each with get_type.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.ReturnDetailDatas

interface ReturnDetailFragmentContact : IListener {
    interface View : BaseView {
        fun set_list_error(data: String, get_type: String)
        fun set_earnings_record_list(data: ReturnDetailDatas, get_type: String)
    }

    interface Presenter : BasePresenter {
        fun get_earnings_record_list(map: MutableMap<String, String>, get_type: String)
    }
}
