/*
 * Connects a ranking hero list to its presenter for loading details with a refresh layout, voting,
 * counting views and shares, and a gift playback list request.
 */
package com.j176163009.gkv.mvp.contact

import android.widget.TextView

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.HitDetailData
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import okhttp3.RequestBody

interface HeroListContact : IListener {
    /**
     * set_hit_details receives a single HitDetailData, not a list, along with a type string.
     */
    interface View : BaseView {
        /**
         *排行榜英雄列表
         */
        fun set_hit_details(data: HitDetailData,type:String)
        //参加英雄榜投票成功
        fun setVoteHitSuccess(position: Int,view:TextView)
        //礼物播放成功
        fun play_list_success()
    }

    /**
     * vote_hit_apply carries the position and TextView that setVoteHitSuccess receives back;
     * increase_view_num and increase_share_num have no View callback.
     */
    interface Presenter : BasePresenter {
        /**
         *排行榜英雄列表
         */
        fun get_hit_details(map:Map<String,String>,type: String,refreshLayout:SmartRefreshLayout)
        //参加英雄榜投票
        fun vote_hit_apply(route:RequestBody,position: Int,view:TextView)
        //增加视频观看数
        fun increase_view_num(route:RequestBody)
        //增加视频分享数
        fun increase_share_num(route:RequestBody)
        //送出的礼物播放
        fun play_list(route:RequestBody)
    }
}
