/*
 * The presenter declares isExistUser with a request body and phone string, gt1 with a string map
 * and gt2 with a request body. The view receives two string results and an error message string.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener

import okhttp3.RequestBody

/**
 * 修改手机号相关
 */
interface VerCodePhoneContact : IListener {
    interface View : BaseView{
        fun setGt1Result(data:String)
        fun setGt2Result(data:String)
        fun setPswError(msg:String)
    }

    interface Presenter : BasePresenter {
        fun isExistUser(route: RequestBody,phone:String)

        fun gt1( route: Map<String, String>)

        fun gt2( route: RequestBody)
    }
}
