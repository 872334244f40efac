/*
 * Connects a goods detail screen to its presenter for loading the detail, adding and removing a
 * collection, fetching account data and loading a withdrawal config list. The collection calls
 * pass along the TextView that shows the collection state, and their success callbacks receive
 * that same kind of view to update.
 */
package com.j176163009.gkv.mvp.contact

import android.widget.TextView

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.GoodsDetail
import com.j176163009.gkv.mvp.model.entity.UserInfo
import com.j176163009.gkv.mvp.model.entity.WithdrawalDatas

import okhttp3.RequestBody

interface GoodsDetailContact : IListener {
    interface View : BaseView {
        /**
         * 商品详情
         */
        fun setGoodsDetail(data: GoodsDetail)

        /**
         * Takes one string, and no Presenter method is paired with it by name.
         */
        fun setListFail(errOrEmp: String)
        //收藏成功
        fun setCollectSuccess(data:String,collection:TextView)
        //取消收藏成功
        fun setCancelCollectSuccess(collection:TextView)

        /**
         * 获取PY Key
         */
        fun setAccount(data:UserInfo)
        /**
         * 获取提现配置列表
         */
        fun set_account_config_list(data:MutableList<WithdrawalDatas>)

    }

    /**
     * The detail, account and config requests take query maps; only the two collection calls take
     * a RequestBody.
     */
    interface Presenter : BasePresenter {
        /**
         * 商品详情
         */
        fun get_goods_detail(map:Map<String,String>)
        //收藏
        fun collection(route:RequestBody,collection:TextView)
        //取消收藏
        fun cancel_collection(route:RequestBody,collection:TextView)
        /**
         * 获取PY Key
         */
        fun getAccount(map:Map<String,String>)
        /**
         * 获取提现配置列表
         */
        fun get_account_config_list(map:Map<String,String>)
    }
}
