/*
 * The view adds no callbacks beyond BaseView, and the presenter's only method, isExistUser, takes
 * a request body and a phone string.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener

import okhttp3.RequestBody

interface VerCodeRegisterContact : IListener {
    interface View : BaseView{

    }

    interface Presenter : BasePresenter {
        fun isExistUser(route: RequestBody,phone:String)
    }
}
