/*
 * Links a store page to its presenter: store_recommended takes a query map and
 * set_store_recommended receives a mutable list of GoodsStores.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.GoodsStores

interface GoodsShopContact : IListener {
    interface View : BaseView {
        /**
         * 店铺推荐商品
         */
        fun set_store_recommended(data:MutableList<GoodsStores>)

    }

    interface Presenter : BasePresenter {
        /**
         * 店铺推荐商品
         */
       fun store_recommended(map:Map<String,String>)

    }
}
