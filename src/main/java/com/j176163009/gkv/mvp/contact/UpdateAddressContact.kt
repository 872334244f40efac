/*
 * Declares three presenter methods that each take a request body, two of which also take an
 * AddressInfo. The view has two callbacks for address results.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.AddressChoose
import com.j176163009.gkv.mvp.model.entity.AddressData
import com.j176163009.gkv.mvp.model.entity.AddressInfo

import okhttp3.RequestBody

/**收货地址相关
 *
 */
interface UpdateAddressContact : IListener {
    interface View : BaseView{
        fun setAddress(data: List<AddressChoose>,position:Int)
        fun setDetailAddress(data: AddressData)
    }

    interface Presenter : BasePresenter {
        fun get_address_by_id(route: RequestBody)
        /**
         * Both add_address and modify_address take an AddressInfo alongside the request body, so
         * an implementation has the entered address object as well as the serialized request.
         */
        fun add_address(route:RequestBody,addressData: AddressInfo)
        fun modify_address(route: RequestBody, addressData: AddressInfo)
    }
}
