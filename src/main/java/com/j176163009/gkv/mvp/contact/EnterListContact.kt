/*
 * Contract for the entry voting list. The Presenter loads paged entries and sends two kinds of
 * vote call. Both end in setVoteApplySuccess, which carries back the position, image view, entry
 * id, head image and company name, so the View updates that item.
 */
package com.j176163009.gkv.mvp.contact

import android.widget.ImageView
import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.MoveInData
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import okhttp3.RequestBody

interface EnterListContact : IListener {
    interface  Presenter : BasePresenter {
        /**
         * Passes a type where vote_entering_apply passes voteNum. setVoteApplySuccess has a slot
         * for each.
         */
        fun pull_vote_entering_apply(route: RequestBody, position: Int,
                                     view: ImageView, type: String,
                                     enteringId:String,headImg:String,companyName:String)
        fun  vote_entering_apply(route: RequestBody, position: Int,
                                 view: ImageView, voteNum: String,
                                 enteringId:String,headImg:String,companyName:String)
        /**
         * loadType and the refresh layout go with the request, and loadType comes back in
         * setEnterList.
         */
        fun enterLists(route: RequestBody,loadType:String,refreshLayout: SmartRefreshLayout)
    }
    interface  View : BaseView{
        fun setVoteApplySuccess(position: Int, voteNum: String, type: String,
                                view: ImageView, enteringId:String,headImg:String,companyName:String)
        fun  setEnterList(data: List<MoveInData>,loadType:String)
    }
}
