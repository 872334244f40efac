/*
 * Uploads one multipart picture and sends a background change request. Only the upload has a View
 * call, setUpLoadPic, which carries the uploaded string.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import okhttp3.MultipartBody
import okhttp3.RequestBody

interface ChangeCoverContact{
    interface  Presenter : BasePresenter {
        fun upLoadIdCard(rolePhoto: MultipartBody.Part, module: String)
        fun modify_background(route: RequestBody)
    }
    interface  View : BaseView{
       fun setUpLoadPic(upLoadPic: String)
    }
}
