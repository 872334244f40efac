/*
 * Pairs a Presenter that requests a NewPeopleList from a string query map with a View that
 * receives it, both carrying a get_type string.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.NewPeopleList

interface NewPeopleDetailContact : IListener {
    interface View : BaseView {
        /**
         * The list is nullable, so an implementation needs a branch for a null result.
         */
        fun set_new_exclusive_list(data: NewPeopleList?,get_type:String)
    }

    interface Presenter : BasePresenter {
        fun get_new_exclusive_list(map: MutableMap<String, String>,get_type:String)
    }
}
