/*
 * Binds pickup-point rows showing the site name, the full address and a labelled contact phone
 * number.
 */
package com.j176163009.gkv.mvp.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.PointData

/**
 *  @描述: 选择提货点Adapter
 */
class ChoosePointAdapter(list: List<PointData>) : BaseQuickAdapter<PointData, BaseViewHolder>(R.layout.item_choose_point, list){
    var list = list
    override fun convert(helper: BaseViewHolder, item: PointData) {
        helper.setText(R.id.pickSiteName,item.pickSiteName)
        // The four address parts are joined with no separator between them.
        helper.setText(R.id.address,item.province+item.city+item.district+item.address)
        helper.setText(R.id.mobile,"联系电话："+item.mobile)
    }
}
