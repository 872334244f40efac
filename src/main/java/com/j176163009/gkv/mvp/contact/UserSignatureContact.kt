/*
 * Does not extend IListener; its one presenter method takes a request body, and the view's one
 * callback takes no arguments.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView

import okhttp3.RequestBody

/**
 * 修改个性签名
 */
interface UserSignatureContact {
    interface View : BaseView{
        fun modify_signature_success()
    }

    interface Presenter : BasePresenter {
        fun modify_signature(route: RequestBody)
    }
}
