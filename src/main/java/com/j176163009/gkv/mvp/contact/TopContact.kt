/*
 * Declares one presenter method taking a string map and one view callback receiving a TopHomeDatas
 * list, with no type string on either side.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.TopHomeDatas

interface TopContact : IListener {
    interface View : BaseView{
        fun setRewardLists(data:List<TopHomeDatas>)
    }

    interface Presenter : BasePresenter {
        fun get_top_goods_list(map: Map<String, String>)
    }
}
