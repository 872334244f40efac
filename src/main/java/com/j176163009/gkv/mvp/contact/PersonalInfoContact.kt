/*
 * Pairs a Presenter that loads the account, modifies the user and uploads a multipart image part
 * with a View receiving UserInfo and an upload result string. Unlike most contracts here, it does
 * not extend IListener.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.entity.UserInfo
import okhttp3.MultipartBody
import okhttp3.RequestBody

interface PersonalInfoContact {
    interface View : BaseView {
        fun setAccount(data: UserInfo)
        fun setUpLoadPic(upLoadPic: String)
    }

    interface Presenter : BasePresenter {
        fun getAccount(map: MutableMap<String, String>)
        fun modify_user(route: RequestBody)
        fun upLoadIdCard(rolePhoto: MultipartBody.Part, module: String)
    }
}
