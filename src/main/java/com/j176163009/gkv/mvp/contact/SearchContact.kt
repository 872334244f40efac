/*
 * Pairs three search requests with their View callbacks: the goods list by RequestBody, and the
 * keyword search and search config list by query map.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.GoodsSortListData
import com.j176163009.gkv.mvp.model.entity.KeyWordSearchData
import com.j176163009.gkv.mvp.model.entity.SearchClassfy
import okhttp3.RequestBody

interface SearchContact : IListener {
    interface View : BaseView {
        fun setGoodsListData(data: List<GoodsSortListData>)
        /**
         * The keyword search result is nullable, unlike the goods and config lists.
         */
        fun set_key_word_search(get: KeyWordSearchData?)
        fun set_search_config_list(get: List<SearchClassfy>)
    }

    interface Presenter : BasePresenter {
        fun get_goods_list(route: RequestBody)
        fun key_word_search(map: MutableMap<String, String>)
        fun get_search_config_list(map: MutableMap<String, String>)
    }
}
