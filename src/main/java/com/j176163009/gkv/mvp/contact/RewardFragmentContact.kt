/*
 * Pairs a Presenter that loads reward lists by query map, get_type and the SmartRefreshLayout
 * widget with a View that receives a non-null RewardListData and the same get_type.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.RewardListData
import com.scwang.smartrefresh.layout.SmartRefreshLayout

interface RewardFragmentContact : IListener {
    interface View : BaseView {
        fun setRewardLists(data: RewardListData, get_type: String)
    }

    interface Presenter : BasePresenter {
        fun rewardLists(map: MutableMap<String, String>, get_type: String, refreshLayout: SmartRefreshLayout)
    }
}
