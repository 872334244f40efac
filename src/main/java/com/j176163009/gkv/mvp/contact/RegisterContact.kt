/*
 * Pairs two verification requests, gt1 by query map and gt2 by RequestBody, plus a registration
 * request. The View has callbacks for the gt1 and gt2 results.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.view.widget.CountdownRedButton
import okhttp3.RequestBody

interface RegisterContact : IListener {
    interface View : BaseView {
        fun setGt1Result(data: String)
        fun setGt2Result(data: String, obtainCode: CountdownRedButton)
    }

    interface Presenter : BasePresenter {
        fun gt1(map: MutableMap<String, String>)
        fun gt2(route: RequestBody, obtainCode: CountdownRedButton)
        /**
         * Here beforePage is nullable. Also, regiter has no View callback in this contract.
         */
        fun regiter(route: RequestBody, beforePage: String?)
    }
}
