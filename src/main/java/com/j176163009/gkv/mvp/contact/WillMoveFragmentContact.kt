/*
 * A single presenter request takes a string map, and the view's only callback receives one
 * EnterData object.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.EnterData

interface WillMoveFragmentContact : IListener {
    interface View : BaseView{
        fun setEnterConfigData(configData: EnterData)
    }

    interface Presenter : BasePresenter {
        fun getEnteringConfigInfo(map: Map<String, String>)

    }
}
