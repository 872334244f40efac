/*
 * Declares two payment password requests: one fetches a code with a CountdownRedButton, and one
 * modifies the password. The View adds nothing to BaseView.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.view.widget.CountdownRedButton
import okhttp3.RequestBody

interface SetPayPsdContact : IListener {
    interface View : BaseView {

    }

    interface Presenter : BasePresenter {
        fun get_modify_pay_pwd_code(route: RequestBody, obtainCode: CountdownRedButton)
        fun modify_pay_pwd(route: RequestBody)
    }
}
