/*
 * Unlike most contracts here, this one does not extend IListener. The presenter fetches with a
 * string map and deletes with a request body, and the view declares one callback taking
 * MyDraftVideo and one taking no arguments.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.entity.MyDraftVideo

import okhttp3.RequestBody

/**草稿箱
 */
interface TheDraftContact {
    interface View : BaseView{
        fun set_my_draft_box(data: MyDraftVideo,type:String)
        fun del_my_draft_box_success()
    }

    interface Presenter : BasePresenter {
        fun get_my_draft_box(map: Map<String, String>,type:String)
        fun del_my_draft_box(route: RequestBody)
    }
}
