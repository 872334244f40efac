/*
 * One pay request through the Presenter. The View answers with pay_success, which carries a result
 * string, or with pay_failed, which carries nothing.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import okhttp3.RequestBody

interface BottomPayWayContact : IListener {
    interface  Presenter : BasePresenter {
        fun pay(route: RequestBody)
    }
    interface  View : BaseView{
        fun pay_success(data: String)
        fun pay_failed()
    }
}
