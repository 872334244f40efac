/*
 * Declares the password reset and forget flows. These cover gt1 and gt2 requests, an SMS reset, a
 * user existence check, and reset and forget password. The View has callbacks for gt1, gt2 and a
 * custom verify step. This contract does not extend IListener.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.view.widget.CountdownRedButton
import okhttp3.RequestBody

interface ResetPasswordContact {
    interface View : BaseView {
        fun setGt1Result(data: String)
        fun setGt2Result(data: String, obtainCode: CountdownRedButton)
        fun setCustomVerity()
    }

    interface Presenter : BasePresenter {
        fun gt1(map: MutableMap<String, String>)
        fun gt2(route: RequestBody, obtainCode: CountdownRedButton)
        /**
         * Takes a CountdownRedButton like gt2, but only gt2 has a View callback that takes the
         * button.
         */
        fun resetSms(route: RequestBody, obtainCode: CountdownRedButton)
        fun resetPassword(route: RequestBody, beforePage: String)
        fun isExistUser(route: RequestBody, type: String)
        fun forgetPassword(route: RequestBody, beforePage: String)
    }
}
