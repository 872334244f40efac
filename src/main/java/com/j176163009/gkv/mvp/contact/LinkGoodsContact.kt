/*
 * Connects an SMS code step to its presenter: send_link_sms_code and verify_sms_code post
 * RequestBody values, and each has a success callback on the View that takes no arguments.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener

import okhttp3.RequestBody

interface LinkGoodsContact : IListener {
    interface View : BaseView {
        /**
         * 发送短信验证码
         */
        fun send_link_sms_code_success()
        //验证验证码
        fun verify_sms_code_success()
    }

    interface Presenter : BasePresenter {
        /**
         * 发送短信验证码
         */
        fun send_link_sms_code(route:RequestBody)
        //验证验证码
        fun verify_sms_code(route:RequestBody)
    }
}
