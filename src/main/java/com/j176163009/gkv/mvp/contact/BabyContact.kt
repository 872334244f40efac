/*
 * Contract for the collection list. Two list requests, one for a dialog, and a cancel call go
 * through the Presenter. The View gets lists tagged with loadType, a cancel success, or a failure
 * string.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.CollectionData
import okhttp3.RequestBody

interface BabyContact : IListener {
    interface  Presenter : BasePresenter {
        fun user_collection_list(route: RequestBody,loadType:String)
        fun  cancel_collection(route: RequestBody)
        fun user_dialog_collection_list(route: RequestBody,loadType:String)
    }
    interface  View : BaseView{
        fun set_collection_list(data: List<CollectionData>,loadType:String)
        fun setCancelCollectSuccess()
        /**
         * errOrEmp is one string for the failure case; no list comes with it.
         */
        fun setListFail(errOrEmp: String)
    }
}
