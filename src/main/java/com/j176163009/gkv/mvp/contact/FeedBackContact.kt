/*
 * Links a feedback screen to its presenter: the Presenter uploads multipart image parts under a
 * module string and submits feedback, and the View receives the uploaded file strings.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener

import okhttp3.MultipartBody
import okhttp3.RequestBody

interface FeedBackContact : IListener {
    interface View : BaseView {
        /**
         *上传文件
         */
        fun setUpLoadPics(upLoadPic:List<String>)
    }

    /**
     * Only upLoadIdCard reports back, through setUpLoadPics; add_feedback has no View callback
     * here.
     */
    interface Presenter : BasePresenter {
        /**
         *上传文件
         */
       fun upLoadIdCard(rolePhoto:List<MultipartBody.Part>,module:String)
        //意见反馈
        fun add_feedback(route:RequestBody)
    }
}
