/*
 * The presenter loads a SpikeTimeList list with a type string. remind_me and cancel_remind take a
 * list position that the view's two success callbacks also receive, so the view can update that
 * row.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.SpikeTimeList

import okhttp3.RequestBody

interface WillToTimeFragmentContact : IListener {
    interface View : BaseView{
        fun set_apply_list(data: List<SpikeTimeList>,type:String)
        fun remind_me_success(position:Int)
        fun cancel_remind_me_success(position:Int)
    }

    interface Presenter : BasePresenter {
        fun get_apply_list(map: Map<String, String>,type:String)
        fun remind_me(route: RequestBody,position:Int)
        fun cancel_remind(route: RequestBody,position:Int)
    }
}
