/*
 * Declares the store home contract. The Presenter loads goods, search config, store categories,
 * store data and the unread count, and collects or uncollects the store. The View has one callback
 * per request.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.GoodsSortListData
import com.j176163009.gkv.mvp.model.entity.SearchClassfy
import com.j176163009.gkv.mvp.model.entity.StoreClassfyData
import com.j176163009.gkv.mvp.model.entity.StoreFirst
import okhttp3.RequestBody

interface StoreFirstContact : IListener {
    interface View : BaseView {
        fun setGoodsListData(data: List<GoodsSortListData>)
        fun setCollectSuccess()
        fun setCancelCollectSuccess()
        fun set_search_config_list(get: List<SearchClassfy>)
        /**
         * Takes the same parent_id and goodsCateId strings as get_store_cate_list, alongside the
         * category list.
         */
        fun set_store_cate_list(get: List<StoreClassfyData>,parent_id:String,goodsCateId:String)
        /**
         * Store data is nullable. The unread count arrives as a String, not a number.
         */
        fun set_store(data: StoreFirst?)
        fun set_all_no_read_num(data: String)
    }

    interface Presenter : BasePresenter {
        fun get_goods_list(route: RequestBody)
        fun collect_store(route: RequestBody)
        fun cancel_collection(route: RequestBody)
        fun get_search_config_list(map: MutableMap<String, String>)
        fun get_store_cate_list(map: MutableMap<String, String>,parent_id:String,goodsCateId:String)
        fun get_store(map: MutableMap<String, String>)
        fun get_all_no_read_num(map: MutableMap<String, String>)
    }
}
