/*
 * Declares the shopping cart contract. Every Presenter call takes a RequestBody, covering cart
 * listing, quantity changes, selection at item, store and whole-cart level, deletion and order
 * confirmation. The View receives cart data, order confirmation data and a string.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.OrderEasureListData
import com.j176163009.gkv.mvp.model.entity.ShopCartListData
import okhttp3.RequestBody

interface ShopCartContact : IListener {
    interface View : BaseView {
        fun getShopCartData(data: ShopCartListData)
        fun setOrderEasureData(data: OrderEasureListData)
        fun getAddPrice(data: String)//地址和邮费
    }

    interface Presenter : BasePresenter {
        fun get_confirm_order(route: RequestBody)
        fun reduce_goods_num(route: RequestBody)
        fun add_goods_num(route: RequestBody)
        fun choose_one(route: RequestBody)
        fun cancel_choose(route: RequestBody)
        /**
         * Selection at store level and whole-cart level each comes as a choose and cancel pair, as
         * does single-item selection.
         */
        fun choose_store_all(route: RequestBody)
        fun cancel_store_all_choose(route: RequestBody)
        fun choose_all(route: RequestBody)
        fun cancel_all_choose(route: RequestBody)
        fun get_cart_list(route: RequestBody)
        fun delCart(route: RequestBody)
    }
}
