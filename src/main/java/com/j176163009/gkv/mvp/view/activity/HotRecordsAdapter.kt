/*
 * Adapter for a flow layout of tags. Each word inflates item_history_record as a TextView, gets
 * its text, and shows the one shared drawable at its left.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.j176163009.gkv.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

/**
 * The hot search words, each a history-style tag with the given drawable before it.
 */
internal class HotRecordsAdapter(private val context: Context, private val drawable: Drawable, list: MutableList<String>) :
        TagAdapter<String>(list) {
    override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
        val tv = LayoutInflater.from(context).inflate(R.layout.item_history_record, parent, false) as TextView
        tv.text = t
        // setCompoundDrawables draws using the drawable's own bounds, so the caller must set them
        // first or no icon appears.
        tv.setCompoundDrawables(drawable, null, null, null)
        return tv
    }
}
