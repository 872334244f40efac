/*
 * Gathers several unrelated requests in one contract that does not extend IListener: version data,
 * account config, notices, a popup, an image upload, and adding or modifying a video. Each
 * presenter method takes a string map, a request body or a multipart part. Most view callbacks
 * receive one typed result or nothing.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.entity.NoticeData
import com.j176163009.gkv.mvp.model.entity.PopWindowDatas
import com.j176163009.gkv.mvp.model.entity.VersionData
import com.j176163009.gkv.mvp.model.entity.WithdrawalDatas
import com.next.easynavigation.view.EasyNavigationBar

import okhttp3.MultipartBody
import okhttp3.RequestBody

interface VersionUpdateContact {
    interface View : BaseView{
        fun setVersionData(versionData: VersionData)
        fun set_account_config_list(data:List<WithdrawalDatas>,type:String)
        fun set_notify_list(data:List<NoticeData>)
        fun set_popup_Window(data: PopWindowDatas)
        fun setUpLoadPic(upLoadPic:String)
        fun add_video_success()
        fun modify_video_success()
    }

    interface Presenter : BasePresenter {

        fun getVersionData( map: Map<String, String>)

        fun get_account_config_list(map: Map<String,String>,type:String)

        /**
         * Unlike the other requests, this one takes an EasyNavigationBar view from the navigation
         * library, so the presenter is handed a UI object directly.
         */
        fun get_notify_list(map: Map<String,String>,navigationBar:EasyNavigationBar)

        fun get_popup_Window( map: Map<String,String>)

        /**
         * Takes a multipart file part and a module string, while setUpLoadPic on the view receives
         * a single string.
         */
        fun upLoadIdCard(rolePhoto: MultipartBody.Part, module:String)

        fun add_video(route:RequestBody)

        fun getAccount( map: Map<String, String>)

        fun modify_video(route: RequestBody)
    }
}
