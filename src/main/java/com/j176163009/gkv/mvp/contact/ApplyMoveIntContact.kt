/*
 * Contract for the entering application. The Presenter loads config, detail and category data,
 * uploads single images and submits a new or modified application. The View gets config pairs,
 * detail, commit success, upload results, reward lists or a no-entry signal.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.EnterConfigData
import com.j176163009.gkv.mvp.model.entity.EnterData
import com.j176163009.gkv.mvp.model.entity.EnterDetail
import com.j176163009.gkv.mvp.model.entity.TopLists
import okhttp3.MultipartBody
import okhttp3.RequestBody

interface ApplyMoveIntContact : IListener {
    interface  Presenter : BasePresenter {
        fun modifyEntering(route: RequestBody)
        fun getEnteringConfigInfo(map: Map<String, String>,rewardList:List<TopLists>)
        fun get_entering_detail(route: RequestBody)
        fun applyEntry(route: RequestBody)
        /**
         * upLoadType comes back with the uploaded string in setUpLoadPic, so one View can tell
         * several upload slots apart.
         */
        fun upLoadIdCard(rolePhoto: MultipartBody.Part, module: String, upLoadType: String)
        fun goods_category_list(map: Map<String, String>)
    }
    interface  View : BaseView{
        /**
         * Gets two objects at once, an EnterData and an EnterConfigData, rather than a single
         * result.
         */
        fun setEnterConfigData(configData: EnterData, data: EnterConfigData)
        fun setEnterDetailData(data: EnterDetail)
        fun setCommitSuccess()
        fun setUpLoadPic(upLoadPic: String,upLoadType: String)
        fun setRewardLists(data: List<TopLists>)
        fun setHaveNoEnterIn()

    }
}
