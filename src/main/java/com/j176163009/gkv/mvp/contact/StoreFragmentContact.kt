/*
 * Declares a View and Presenter pair for store lists. Both presenter methods take a request body
 * and a type string, and the view receives either a StoreData list with a type string or a single
 * failure string.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.StoreData

import okhttp3.RequestBody

interface StoreFragmentContact : IListener {
    interface View : BaseView{
        fun set_collection_list(data: List<StoreData>,type:String)
        fun setListFail(errOrEmp:String)
    }

    interface Presenter : BasePresenter {
        fun storeLists(route: RequestBody,type:String)
        fun dialog_store_list(route: RequestBody,type:String)
    }
}
