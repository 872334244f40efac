/*
 * Binds promotion list rows. Each row shows the user name, a formatted registration date, a rank
 * number, the type text and an avatar loaded through ImageLoaderManager.
 */
package com.j176163009.gkv.mvp.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.commend_lib.baseadapter.imageloader.ImageLoaderManager
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.MyPromoteListData
import com.j176163009.gkv.mvp.view.widget.SystemUtils

/**
 *    desc   ：推广列表
 */
class PromoteListAdapter(list: List<MyPromoteListData>) : BaseQuickAdapter<MyPromoteListData, BaseViewHolder>(R.layout.item_promote, list) {
    var list = list

    override fun convert(helper: BaseViewHolder, item: MyPromoteListData) {
        helper.setText(R.id.title, item.userName)
        helper.setText(R.id.registerAt, SystemUtils.changeDateFormat(item.registerAt))
        // The rank comes from the holder's position, not from the data, so position 0 shows "1"
        // and position 4 shows "5".
        helper.setText(R.id.promote_sort, (helper.adapterPosition + 1).toString())
        helper.setText(R.id.type, item.type)
        ImageLoaderManager.loadImage(helper.getView(R.id.photo), item.headUrl)
    }


}
