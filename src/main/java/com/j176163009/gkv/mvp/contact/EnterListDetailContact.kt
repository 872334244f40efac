/*
 * Detail-page version of the entry voting contract. get_entering_waiting_detail loads an
 * EnterListDetail, and both vote calls answer through setVoteApplySuccess with the same image
 * view, entry id, head image and company name they were given.
 */
package com.j176163009.gkv.mvp.contact

import android.widget.ImageView
import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.EnterListDetail
import okhttp3.RequestBody

interface EnterListDetailContact : IListener {
    interface  Presenter : BasePresenter {
        fun  pull_vote_entering_apply(route: RequestBody, view: ImageView,
                                      type: String,enteringId:String,headImg:String,companyName:String)
        fun vote_entering_apply(route: RequestBody, view: ImageView,
                                type: String,enteringId:String,headImg:String,companyName:String)
        fun get_entering_waiting_detail(map: Map<String, String>)
    }
    interface  View : BaseView{
        /**
         * No position is passed here, unlike the list version. voteNum comes back along with type.
         */
        fun setVoteApplySuccess(voteNum: String, type: String,
                                view: ImageView,enteringId:String,headImg:String,companyName:String)
        fun  set_entering_waiting_detail(data: EnterListDetail)
    }
}
