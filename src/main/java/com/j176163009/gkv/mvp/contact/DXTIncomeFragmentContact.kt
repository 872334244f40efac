/*
 * Contract for token details. get_dxt_detail posts a request body with a loadType and a refresh
 * layout, and the View gets TokenDetailData through set_dxt_detail. get_token_price answers with a
 * price string on setTokenPrice.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.TokenDetailData
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import okhttp3.RequestBody

interface DXTIncomeFragmentContact : IListener {
    interface  Presenter : BasePresenter {
        fun get_dxt_detail(route: RequestBody,loadType:String,refreshLayout: SmartRefreshLayout)
        fun get_token_price(map: Map<String, String>)
    }
    interface  View : BaseView{
        fun set_dxt_detail(data: TokenDetailData, loadType: String)
        fun  setTokenPrice(data:String)
    }
}
