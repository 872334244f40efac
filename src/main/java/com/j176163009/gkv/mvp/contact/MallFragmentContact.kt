/*
 * Links a mall fragment to its presenter for loading goods categories, search categories and the
 * total unread message count, each from a query map.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.GoodsFirstData
import com.j176163009.gkv.mvp.model.entity.SearchClassfy

interface MallFragmentContact : IListener {
    /**
     * Here setRewardLists receives GoodsFirstData and pairs with goods_category_list, not with a
     * reward request.
     */
    interface View : BaseView {

        /**
         * 获取商品大分类
         */
        fun setRewardLists(data: List<GoodsFirstData>)
        /**
         * 获取商品搜索分类
         */
        fun set_search_config_list(data: List<SearchClassfy>)
        /**
         * Takes no message, and no Presenter method names it.
         */
        fun setGoodsListError()


        /**
         * 获取全部消息的未读数量
         */
        fun set_all_no_read_num(data:String)

    }

    interface Presenter : BasePresenter {
        /**
         * 获取商品大分类
         */
        fun goods_category_list(map: Map<String, String>)
        /**
         * 获取商品搜索分类
         */
        fun get_search_config_list(map: Map<String, String>)
        /**
         * 获取全部消息的未读数量
         */
        fun get_all_no_read_num(map: Map<String, String>)

    }
}
