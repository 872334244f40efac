/*
 * Binds each FindVideoList into an item_host_home_page cell with a disk-cached cover image and
 * either a draft count or like and view counts. A positive totalNum shows the draft count and
 * hides both counters. Zero or a negative value does the opposite and fills in likeNum and
 * viewNum.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.extensions.setVisibility
import com.j176163009.gkv.mvp.model.entity.FindVideoList

class HostHomePageAdapter(list: List<FindVideoList>) :
        BaseQuickAdapter<FindVideoList, BaseViewHolder>(R.layout.item_host_home_page, list) {
    var list: List<FindVideoList> = list

    override fun convert(helper: BaseViewHolder, item: FindVideoList) {
        if (item.totalNum>0){
            helper.setText(R.id.totalNum,"草稿箱 ${item.totalNum.toString()}")
            // Both branches set the visibility of all three views, because a recycled cell may
            // still carry the other branch's state.
            setVisibility(View.GONE,helper.getView(R.id.likeNum),helper.getView(R.id.viewNum))
            setVisibility(View.VISIBLE,helper.getView(R.id.totalNum))
        }else{
            setVisibility(View.GONE,helper.getView(R.id.totalNum))
            setVisibility(View.VISIBLE,helper.getView(R.id.likeNum),helper.getView(R.id.viewNum))
            helper.setText(R.id.likeNum,item.likeNum.toString())
            helper.setText(R.id.viewNum,item.viewNum.toString())
        }
        Glide.with(mContext)
                .load(item.url)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(helper.getView(R.id.item_iv_main))
    }

}
