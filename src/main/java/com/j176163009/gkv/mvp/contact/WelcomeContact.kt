/*
 * Both View and Presenter are empty, so the contract adds nothing beyond BaseView, BasePresenter
 * and IListener.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener

interface WelcomeContact : IListener {
    interface View : BaseView{

    }

    interface Presenter : BasePresenter{

    }
}
