/*
 * Binds each conversation entry: a circular icon, the title, a preview of its value, a time label
 * from TimeFormat, and an unread badge set through the TextView.setNum extension.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.NoticeData
import com.j176163009.gkv.mvp.view.widget.TimeFormat

/**
 *  消息
 * Project：gkv
 * Package：com.j176163009.gkv.mvp.view.adapter
 */
class MessageListAdapter(var list: List<NoticeData>) :
    BaseQuickAdapter<NoticeData, BaseViewHolder>(R.layout.item_message_list, list) {
    override fun convert(helper: BaseViewHolder, item: NoticeData) {
        Glide.with(mContext)
            .load(item.icon)
            .circleCrop()
            .placeholder(mContext.resources.getDrawable(R.drawable.placeholder))
            .into(helper.getView<ImageView>(R.id.message_head))
        helper.setText(R.id.message_title, item.title)
        if (item.`val`.startsWith("https://")) {
            helper.setText(R.id.message_content, "[图片]")
        } else {
            helper.setText(R.id.message_content, item.`val`)
        }
        // date holds a numeric timestamp string, so toLong throws on empty or non-numeric input;
        // TimeFormat builds the label from the context and that value.
        val parseLong = item.date.toLong()
        val timeType = TimeFormat(mContext, parseLong)
        helper.setText(R.id.date, timeType.getTime())
        // setNum decides whether the badge is hidden, capped or shows the plain number.
        val layoutPosition = helper.getView<TextView>(R.id.noReadNum)
        layoutPosition.setNum(item.noReadNum)

    }

}
