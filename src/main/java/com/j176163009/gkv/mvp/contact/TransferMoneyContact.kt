/*
 * The presenter takes a request body, and the view's only callback has no parameters, so it
 * carries no result data back.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener

import okhttp3.RequestBody

/**
 * 转账
 */
interface TransferMoneyContact : IListener {
    interface View : BaseView{
        fun transfer_token_success()
    }

    interface Presenter : BasePresenter {
        fun transfer_token(route: RequestBody)
    }
}
