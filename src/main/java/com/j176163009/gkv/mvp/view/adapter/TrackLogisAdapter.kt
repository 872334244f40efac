/*
 * Binds shipment-tracking rows into item_track_logis and picks the row style by adapter position.
 * Position 0 is the delivery-address row: the dot and address are shown, and the date, time and
 * status are hidden. Position 1 is the first trace row, with highlighted time and status. Every
 * later row uses normal colors and reformats its time through SystemUtils.changeDayAndTimeFormat1.
 * Each trace's context holds a note plus an optional status joined by "&&", and its time holds a
 * date and a clock separated by a space.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.UserExpressList
import com.j176163009.gkv.mvp.view.widget.SpannableStringUtil
import com.j176163009.gkv.mvp.view.widget.SystemUtils

class TrackLogisAdapter(private var list: List<UserExpressList>) : BaseQuickAdapter<UserExpressList, BaseViewHolder>(R.layout.item_track_logis, list) {
    override fun convert(helper: BaseViewHolder?, item: UserExpressList) {
        // The !! throws if the holder is null. Because rows are recycled, each of the three
        // branches sets the visibility of its views again instead of relying on the layout
        // defaults.
        if (helper!!.adapterPosition == 0) {
            helper.setText(R.id.accept_address, "收货地址：${item.context}")
            helper.getView<TextView>(R.id.dot_iv).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.accept_address).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.node_status).visibility = View.INVISIBLE
            helper.getView<TextView>(R.id.node_note).visibility = View.GONE
            helper.setText(R.id.node_hint_note, "")
            helper.getView<TextView>(R.id.trace_date).visibility = View.INVISIBLE
            helper.getView<TextView>(R.id.trace_time).visibility = View.INVISIBLE
            // Only the address row puts the line view on a software layer. The trace rows paint it
            // with R.color.background instead.
            helper.getView<View>(R.id.time_line_view).setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        } else if (helper.adapterPosition == 1) {
            // This highlights the first trace row: its time and status use enter_title_bg, while
            // later rows give the status text_color1.
            helper.getView<TextView>(R.id.trace_time).setTextColor(mContext.resources.getColor(R.color.enter_title_bg))
            // With exactly one "&&", as in "note&&揽件中", part 0 goes to node_note and part 1 to
            // node_status. Any other count, such as no separator or two separators, falls to the
            // else branch.
            if (item.context.split("&&").size == 2) {
                val status: String? = item.context.split("&&")[1]
                helper.setText(R.id.node_status, status ?: "")
                helper.getView<TextView>(R.id.node_status).setTextColor(mContext.resources.getColor(R.color.enter_title_bg))
                // A note whose status is 揽件中, 已发货 or 已下单 is drawn in un_selected_color. Any other
                // status keeps text_color1.
                if (status == "揽件中" || status == "已发货" || status == "已下单") {
                    helper.getView<TextView>(R.id.node_note).setTextColor(mContext.resources.getColor(R.color.un_selected_color))
                } else {
                    helper.getView<TextView>(R.id.node_note).setTextColor(mContext.resources.getColor(R.color.text_color1))
                }
                SpannableStringUtil.setTelUrl(mContext, helper.getView<TextView>(R.id.node_note), item.context.split("&&")[0])
                helper.setText(R.id.node_hint_note, "")
            } else {
                helper.setText(R.id.node_status, "")
                helper.setText(R.id.node_note, "")
                // Without a single separator, the note moves to node_hint_note. Split index 0 then
                // yields the whole context, so the full string, including any extra "&&", is shown
                // there.
                SpannableStringUtil.setTelUrl(mContext, helper.getView<TextView>(R.id.node_hint_note), item.context.split("&&")[0])
            }
            // A time like "<date> <clock>" fills trace_date and trace_time. The time must contain
            // a space, or index 1 is out of range.
            helper.setText(R.id.trace_date, item.time.split(" ")[0])
            helper.setText(R.id.trace_time, item.time.split(" ")[1])
            helper.getView<TextView>(R.id.dot_iv).visibility = View.INVISIBLE
            helper.getView<TextView>(R.id.accept_address).visibility = View.INVISIBLE
            helper.getView<TextView>(R.id.trace_date).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.trace_time).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.node_status).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.node_note).visibility = View.VISIBLE
            helper.getView<View>(R.id.time_line_view).setBackgroundColor(mContext.resources.getColor(R.color.background))
        } else {
            // The status handling matches the first trace row, except that node_status is colored
            // text_color1.
            if (item.context.split("&&").size == 2) {
                val status: String? = item.context.split("&&")[1]
                helper.getView<TextView>(R.id.node_status).setTextColor(mContext.resources.getColor(R.color.text_color1))
                helper.setText(R.id.node_status,status ?:"")
                if (status == "揽件中" || status == "已发货" || status == "已下单") {
                    helper.getView<TextView>(R.id.node_note).setTextColor(mContext.resources.getColor(R.color.un_selected_color))
                } else {
                    helper.getView<TextView>(R.id.node_note).setTextColor(mContext.resources.getColor(R.color.text_color1))
                }
                SpannableStringUtil.setTelUrl(mContext, helper.getView<TextView>(R.id.node_note), item.context.split("&&")[0])
                helper.setText(R.id.node_hint_note, "")
            } else {
                helper.setText(R.id.node_status, "")
                helper.setText(R.id.node_note, "")
                SpannableStringUtil.setTelUrl(mContext, helper.getView<TextView>(R.id.node_hint_note), item.context.split("&&")[0])
            }
            // Later rows convert the time with SystemUtils.changeDayAndTimeFormat1 before
            // splitting, once for each part. Its result must also contain a space.
            helper.setText(R.id.trace_date, SystemUtils.changeDayAndTimeFormat1(item.time).split(" ")[0])
            helper.setText(R.id.trace_time, SystemUtils.changeDayAndTimeFormat1(item.time).split(" ")[1])
            helper.getView<TextView>(R.id.dot_iv).visibility = View.INVISIBLE
            helper.getView<TextView>(R.id.accept_address).visibility = View.INVISIBLE
            helper.getView<TextView>(R.id.trace_date).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.trace_time).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.node_status).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.node_note).visibility = View.VISIBLE
            helper.getView<View>(R.id.time_line_view).setBackgroundColor(mContext.resources.getColor(R.color.background))
        }
    }
}
