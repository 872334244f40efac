/*
 * Pairs a logout request and a version data request with one View callback that receives nullable
 * VersionData. Logout has no View callback in this contract.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.VersionData
import okhttp3.RequestBody

interface SettingContact : IListener {
    interface View : BaseView {
        fun setVersionData(versionData: VersionData?)
    }

    interface Presenter : BasePresenter {
        fun loginOut(route: RequestBody)
        fun getVersionData(map: MutableMap<String, String>)
    }
}
