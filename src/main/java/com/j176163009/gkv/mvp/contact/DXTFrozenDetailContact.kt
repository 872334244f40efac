/*
 * Contract for frozen token records. get_token_frozen_record loads one DxtFrozenDatas, tagged with
 * loadType, for set__token_frozen_record_list. get_token_price returns a price string through
 * setTokenPrice.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.DxtFrozenDatas
import com.scwang.smartrefresh.layout.SmartRefreshLayout

interface DXTFrozenDetailContact : IListener {
    interface  Presenter : BasePresenter {
        fun get_token_frozen_record(map: Map<String, String>,loadType:String,refreshLayout: SmartRefreshLayout)
        fun get_token_price(map: Map<String, String>)
    }
    interface  View : BaseView{
        fun set__token_frozen_record_list(data: DxtFrozenDatas,loadType:String)
        fun setTokenPrice(data:String)
    }
}
