/*
 * Full-width image rows for a vlayout DelegateAdapter, one row for each image URL. The layout
 * helper comes from the caller, and round picks a rounded image view instead of a plain one.
 * setData only replaces the list, so the caller must notify the adapter before a new list shows.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.bumptech.glide.Glide
import com.j176163009.gkv.mvp.view.widget.RoundAngleImageView

/**
 * The picture band at the top of an activity page (new-user, weekly picks, specials): one row per
 * picture set with setData, full width; round draws the pictures with rounded corners.
 */
class BannerAdapter(private val mContext: Context, private val layoutHelper: LayoutHelper, private val round: Boolean) :
        DelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    private var list: List<String> = ArrayList()

    fun setData(list: List<String>) {
        this.list = list
    }

    override fun onCreateLayoutHelper(): LayoutHelper = layoutHelper

    override fun getItemCount(): Int = list.size

    // The pages keep this type out of their shared view pool (setMaxRecycledViews(10, 0)).
    override fun getItemViewType(position: Int): Int = 10

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val image = if (round) RoundAngleImageView(mContext) else ImageView(mContext)
        // The width fills the parent, and adjustViewBounds lets the height follow the picture's
        // aspect ratio, so no fixed height is needed.
        image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        image.adjustViewBounds = true
        return object : RecyclerView.ViewHolder(image) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds for both branches of onCreateViewHolder, because each of them creates an
        // ImageView.
        Glide.with(mContext).load(list[position]).into(holder.itemView as ImageView)
    }
}
