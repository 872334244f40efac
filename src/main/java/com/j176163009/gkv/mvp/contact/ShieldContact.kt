/*
 * Pairs a Presenter that loads the blacklist by query map and get_type and removes entries by
 * RequestBody with View callbacks for the list and for removal success.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.BlackUserDatas
import okhttp3.RequestBody

interface ShieldContact : IListener {
    interface View : BaseView {
        fun set_blackliste(data: List<BlackUserDatas>, get_type: String)
        fun remove_blackliste_success()
    }

    interface Presenter : BasePresenter {
        fun get_blackliste(map: MutableMap<String, String>, get_type: String)
        fun remove_blackliste(route: RequestBody)
    }
}
