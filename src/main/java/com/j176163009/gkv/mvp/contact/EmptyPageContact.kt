/*
 * An empty Presenter and View pair under IListener. It gives a screen the base types without any
 * calls.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener

interface EmptyPageContact : IListener {
    interface  Presenter : BasePresenter {
    }
    interface  View : BaseView{
    }
}
