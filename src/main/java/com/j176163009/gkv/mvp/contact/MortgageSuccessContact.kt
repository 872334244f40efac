/*
 * Declares an empty View and Presenter pair, so users of it get only what BaseView, BasePresenter
 * and IListener define.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener

interface MortgageSuccessContact : IListener {
    interface View : BaseView {

    }

    interface Presenter : BasePresenter {

    }
}
