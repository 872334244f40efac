/*
 * Contract for posting a comment and uploading its pictures. The View hears comment success or
 * failure, or gets the uploaded picture strings.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import okhttp3.MultipartBody
import okhttp3.RequestBody

interface AddCommitContact : IListener {
    interface  Presenter : BasePresenter {
        fun comment(route: RequestBody)
        /**
         * Takes a list of multipart parts. itemPos comes back with the string list in
         * setUpLoadPics, so the View knows which item the pictures belong to.
         */
        fun upLoadIdCard(rolePhoto: List<MultipartBody.Part>, module: String,itemPos: Int)
    }
    interface  View : BaseView{
        fun  comment_success()
        fun comment_failed()
        fun setUpLoadPics(upLoadPic: List<String>,itemPos: Int)
    }
}
