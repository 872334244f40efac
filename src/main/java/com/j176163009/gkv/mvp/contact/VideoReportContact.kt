/*
 * The view adds nothing to BaseView, and the presenter declares only report_video, which takes a
 * request body.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener

import okhttp3.RequestBody

/**举报视频
 *
 */
interface VideoReportContact : IListener {
    interface View : BaseView{

    }

    interface Presenter : BasePresenter {
        fun report_video(route: RequestBody)
    }
}
