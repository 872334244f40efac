/*
 * Pairs address list, delete and modify requests, all sent as a RequestBody, with one View
 * callback that receives a non-null AddressInfo list.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.AddressInfo
import okhttp3.RequestBody

interface ShipAddressContact : IListener {
    interface View : BaseView {
        fun setAddress(data: List<AddressInfo>)
    }

    interface Presenter : BasePresenter {
        fun get_address_list(route: RequestBody)
        fun del_address(route: RequestBody)
        fun modify_address(route: RequestBody)
    }
}
