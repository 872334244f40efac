/*
 * Links a fragment to its presenter for one list: get_my_follow_list takes a query map and a type,
 * and setFans returns FocusDatas items with a type.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.FocusDatas

interface FocusFragmentContact : IListener {
    interface View : BaseView {
        /**
         * 获取关注和粉丝
         */
        fun setFans(data:List<FocusDatas>,type:String)

    }

    interface Presenter : BasePresenter {
        /**
         * 获取关注和粉丝
         */
       fun get_my_follow_list(map:Map<String,String>,type:String)

    }
}
