/*
 * Pairs three Presenter requests, for account info, recommended merchants and entering
 * configuration, each with the View callback that receives its result. All three requests take a
 * string query map.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.EnterData
import com.j176163009.gkv.mvp.model.entity.RecommdMerchantDataList
import com.j176163009.gkv.mvp.model.entity.UserInfo
import com.scwang.smartrefresh.layout.SmartRefreshLayout

interface RecommendMoveInContact : IListener {
    interface View : BaseView {
        fun setAccount(data: UserInfo)
        fun set_recommended_merchant_list(data: List<RecommdMerchantDataList>?, type: String)
        fun setEnterConfigData(configData: EnterData)
    }

    interface Presenter : BasePresenter {
        fun getAccount(map: MutableMap<String, String>)
        /**
         * Also takes the SmartRefreshLayout widget and a type string. The matching View callback
         * takes the same type string alongside a nullable list.
         */
        fun get_recommended_merchant_list(map: MutableMap<String, String>, type: String,refreshLayout: SmartRefreshLayout)
        fun getEnteringConfigInfo(map: MutableMap<String, String>)
    }
}
