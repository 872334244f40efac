/*
 * Binds a list of buoy image URLs to item_buoy rows; each row gets its URL loaded by Glide into
 * its buoyImg view, with no other state kept.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R

/**
 *  首页浮标适配器：每项是一张浮标图片
 */
class BuoyAdapter(list: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_buoy, list) {
    override fun convert(helper: BaseViewHolder, item: String) {
        Glide.with(mContext).load(item).into(helper.getView<ImageView>(R.id.buoyImg))
    }
}
