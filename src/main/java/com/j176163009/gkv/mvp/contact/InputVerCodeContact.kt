/*
 * Connects a verification code login screen to its presenter through gt1, gt2 and login requests,
 * with results or errors passed back to the View.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.view.widget.CountdownButton

import okhttp3.RequestBody

interface InputVerCodeContact : IListener {
    interface View : BaseView {
        /**
         * Receives only the error message string.
         */
        fun setLoginErr(errorMsg: String)
        /**
         * 获取二次验证成功 获取验证码
         */
        fun setGt2Result(data:String, obtainCode: CountdownButton)
        /**
         * 获取二次验证
         * **/
        fun setGt1Result(data:String)
    }
    /**
     * gt2 carries the CountdownButton that setGt2Result receives back; login's second argument is
     * nullable, so it may be absent.
     */
    interface Presenter : BasePresenter {
        //登录
        fun login(route:RequestBody,stringExtra:String?)
        /**
         * 获取二次验证 获取验证码
         */
        fun gt2(route:RequestBody, obtainCode: CountdownButton)
        /**
         * 获取二次验证
         * **/
        fun gt1(map:Map<String,String>)
    }
}
