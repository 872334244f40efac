/*
 * Shows each vote entry as a circular avatar that Glide loads from the untyped item, with
 * mine_default shown while it loads.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R

class VoteAdapter(list: List<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_vote, list) {

    var list = list
    override fun convert(helper: BaseViewHolder, item: Any) {
        // The item goes straight to Glide's load, so it must be a source Glide accepts, such as a
        // URL string or resource id.
        Glide.with(mContext).load(item).circleCrop()
            .placeholder(R.drawable.mine_default)
            .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存
            .into(helper.getView<ImageView>(R.id.voteIcon))
    }
}
