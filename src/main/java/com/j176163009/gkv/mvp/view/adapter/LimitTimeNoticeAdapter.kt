/*
 * Shows notice messages that share one avatar URL, passed in as icon. Each row shows its title,
 * its text and a formatted send time. A jump marker appears only when isJump is true.
 * setOnItemListener stores an OnCheckClickListener for the adapter.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.callback.OnCheckClickListener
import com.j176163009.gkv.mvp.model.entity.MessageList
import com.j176163009.gkv.mvp.view.widget.SystemUtils

/**
 * @Project gkv
 */
class LimitTimeNoticeAdapter(var list: List<MessageList>, var icon: String) :
    BaseQuickAdapter<MessageList, BaseViewHolder>(R.layout.item_limit_time_notice, list) {
    /**
     * Null until setOnItemListener is called; it holds at most one listener, and each call
     * replaces the previous one.
     */
    private var listener: OnCheckClickListener? = null

    fun setOnItemListener(listener: OnCheckClickListener) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: MessageList) {
        // Every row loads the same icon URL, cropped to a circle, with a placeholder drawable
        // shown until it loads.
        Glide.with(mContext)
            .load(icon)
            .circleCrop()
            .placeholder(mContext.resources.getDrawable(R.drawable.placeholder))
            .into(helper.getView<ImageView>(R.id.message_head))
        helper.getView<TextView>(R.id.isJump).run { visibility = getV(item.isJump) }
        helper.setText(
            R.id.message_title, item.title)
        helper.setText(
            R.id.message, item.message)
        helper.setText(R.id.sendAt, SystemUtils.changeDateFormat(item.sendAt))
    }

    /**
     * Maps isJump to visibility: true shows the marker, and false removes it from the layout with
     * GONE.
     */
    private fun getV(isJump: Boolean) = when (isJump) {
        true -> View.VISIBLE
        false -> View.GONE
    }

}
