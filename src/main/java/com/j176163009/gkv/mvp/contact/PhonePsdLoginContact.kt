/*
 * Declares a password login request that takes a RequestBody plus separate username and password
 * strings. The View adds nothing to BaseView.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import okhttp3.RequestBody

interface PhonePsdLoginContact : IListener {
    interface View : BaseView {

    }

    interface Presenter : BasePresenter {
        fun loginPwd(route : RequestBody, username: String, pw: String)
    }
}
