/*
 * Contract for the home tab. The Presenter requests banners, goods, home, new-exclusive, daily
 * special, weekly, top, account config, buoy, hit details and store recommendations, plus remind
 * and cancel-remind. The View has a setter for each result.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.Banners
import com.j176163009.gkv.mvp.model.entity.DailySaleDatas
import com.j176163009.gkv.mvp.model.entity.GoodsSortListData
import com.j176163009.gkv.mvp.model.entity.GoodsStores
import com.j176163009.gkv.mvp.model.entity.HitDetailData
import com.j176163009.gkv.mvp.model.entity.NewPeopleList
import com.j176163009.gkv.mvp.model.entity.PopWindowDatas
import com.j176163009.gkv.mvp.model.entity.SpikeTimeList
import com.j176163009.gkv.mvp.model.entity.TopHomeDatas
import com.j176163009.gkv.mvp.model.entity.WeeklyList
import com.j176163009.gkv.mvp.model.entity.WithdrawalDatas
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import okhttp3.RequestBody

interface ChooseFragmentContact : IListener {
    interface  Presenter : BasePresenter {
        /**
         * Takes the SmartRefreshLayout along with the query, so the Presenter works on the layout
         * itself. setBannerList gets only the Banners.
         */
        fun getBannerList(map: Map<String, String>, refreshLayout: SmartRefreshLayout)
        /**
         * type comes back in setGoodsListData. On failure the View gets setGoodsListError, which
         * carries no type, so the View must already know which list failed.
         */
        fun get_goods_list(route: RequestBody, type: String,refreshLayout: SmartRefreshLayout)
        fun get_home_list(map: Map<String, String>)
        fun get_new_exclusive_list(map: Map<String, String>)
        fun get_daily_special_list(map: Map<String, String>)
        fun get_week_goods_list(map: Map<String, String>)
        fun get_top_goods_list(map: Map<String, String>)
        /**
         * currentCoin goes through unchanged to set_account_config_list, together with the
         * WithdrawalDatas list.
         */
        fun get_account_config_list(map: Map<String, String>,currentCoin:String)
        fun get_buoy(map: Map<String, String>)
        fun get_hit_details(map: Map<String, String>)
        /**
         * position comes back in remind_me_success or cancel_remind_me_success, so the View
         * updates only that item.
         */
        fun remind_me(route: RequestBody,position: Int)
        fun cancel_remind(route: RequestBody,position:Int)
        fun store_recommended(map: Map<String, String>)
    }
    interface  View : BaseView{
        fun setBannerList(data:Banners)
        fun setGoodsListData(data: List<GoodsSortListData>,type: String)
        fun setGoodsListError()
        fun set_home_list(data: List<SpikeTimeList>)
        fun set_new_exclusive_list(data: NewPeopleList)
        fun set_daily_special_list(data: List<DailySaleDatas>)
        fun set_week_goods_list(data: List<WeeklyList>)
        fun set_top_goods_list(data: List<TopHomeDatas>)
        fun set_account_config_list(data: List<WithdrawalDatas>,currentCoin:String)
        fun set_buoy(data: List<PopWindowDatas>)
        fun set_hit_details(data: HitDetailData)
        fun remind_me_success(position: Int)
        fun cancel_remind_me_success(position: Int)
        fun set_store_recommended(data: List<GoodsStores>)
    }
}
