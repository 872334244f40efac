/*
 * Pairs a paged mention list with a mark-all-read call. loadType goes from get_aite_my_list to
 * set_aite_my_list, so the View knows which kind of load produced the list.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.AtMeDatas
import okhttp3.RequestBody

interface AtMeContact : IListener {
    interface  Presenter : BasePresenter {
        fun get_aite_my_list(map: Map<String, String>,loadType:String)
        fun read_all_inside_letter(route: RequestBody)
    }
    interface  View : BaseView{
        fun set_aite_my_list(data: List<AtMeDatas>,loadType:String)
        fun  read_all_inside_success()
    }
}
