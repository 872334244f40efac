/*
 * Pairs one presenter call, which takes a request body and a type string, with one view callback
 * that receives a GoodsSortListData list along with a type string.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.GoodsSortListData

import okhttp3.RequestBody

/**
 * 店铺二级页面
 */
interface StoreSecondContact : IListener {
    interface View : BaseView{
        fun setGoodsListData(data: List<GoodsSortListData>,type:String)
    }

    interface Presenter : BasePresenter {
        fun get_goods_list(route: RequestBody,type:String)
    }
}
