/*
 * Contract for picking a region. get_region_by_parent_id takes a query map, and position comes
 * back with the AddressChoose list in setAddress, so the View knows which position to fill.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.AddressChoose

interface ChooseAddressContact : IListener {
    interface  Presenter : BasePresenter {
        fun get_region_by_parent_id(map: Map<String, String>, position: Int)
    }
    interface  View : BaseView{
        fun setAddress(data: List<AddressChoose>,position:Int)
    }
}
