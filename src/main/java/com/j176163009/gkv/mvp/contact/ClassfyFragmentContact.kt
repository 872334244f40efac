/*
 * Contract for a goods list. get_goods_list takes a request body, a type string and the refresh
 * layout. The View gets the list with a loadType string, or setGoodsListError with no data.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.entity.GoodsSortListData
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import okhttp3.RequestBody

interface ClassfyFragmentContact {
    interface  Presenter : BasePresenter {
        fun get_goods_list(route: RequestBody, type: String,refreshLayout: SmartRefreshLayout)
    }
    interface  View : BaseView{
        fun setGoodsListData(data: List<GoodsSortListData>,loadType:String)
        fun setGoodsListError()
    }
}
