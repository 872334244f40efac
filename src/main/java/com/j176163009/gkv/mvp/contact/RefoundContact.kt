/*
 * Declares a refund order request sent as a RequestBody with a get_type string, and a View success
 * callback that takes the same string.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import okhttp3.RequestBody

interface RefoundContact : IListener {
    interface View : BaseView {
        fun refund_order_success(get_type: String)

    }

    interface Presenter : BasePresenter {
        fun refund_order(route: RequestBody, get_type: String)
    }
}
