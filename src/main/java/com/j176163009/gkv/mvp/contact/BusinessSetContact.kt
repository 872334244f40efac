/*
 * One account request. getAccount takes a string query map, and the View gets the UserInfo through
 * setAccount.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.UserInfo

interface BusinessSetContact : IListener {
    interface  Presenter : BasePresenter {
       fun getAccount(map: Map<String, String>)
    }
    interface  View : BaseView{
        fun  setAccount(data: UserInfo)
    }
}
