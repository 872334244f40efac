/*
 * Contract for adding to cart and confirming orders. The Presenter takes request bodies, and the
 * View gets a cart success, the normal confirm data or the exchange confirm data.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.OrderEasureListData
import com.j176163009.gkv.mvp.model.entity.OrderExchangeEasureListData
import okhttp3.RequestBody

interface AddCartContact : IListener {
    interface  Presenter : BasePresenter {
        fun addCart(route: RequestBody)
        /**
         * goodsId, sepecId and goodsNum come back unchanged in setOrderEasureData, next to the
         * loaded OrderEasureListData.
         */
        fun get_confirm_order(route: RequestBody,goodsId:String, sepecId:String, goodsNum:String)
        fun get_exchange_confirm_order(route: RequestBody)
    }
    interface  View : BaseView{
        fun setAddCartSuccess()
        fun setOrderEasureData(data: OrderEasureListData, goodsId:String,sepecId:String,goodsNum:String)
        fun setOrderExchangeEasureData(data: OrderExchangeEasureListData)
    }
}
