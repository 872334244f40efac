/*
 * A RecyclerView that lays its items out seven to a row and builds its own adapter in initData
 * from a list of image sources. Each item is a 36 dp square image, circle-cropped by Glide. A tap
 * reports the item's position to the listener set with setOnItemListener. Calling initData again
 * replaces the whole adapter.
 */
package com.j176163009.gkv.mvp.view.widget

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

/**
 * One page of the hero list's helper avatars, seven to a row, in the page switcher: each item is an
 * avatar URL or a drawable id (the invite tile); a tap reports the item's position.
 */
class AutoRecyclerView(context: Context) : RecyclerView(context) {

    private var listener: OnItemClickListener? = null

    init {
        layoutManager = GridLayoutManager(context, 7)
    }

    fun initData(list: List<Any>, context: Context) {
        adapter = object : Adapter<ViewHolder>() {
            override fun getItemCount(): Int = list.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                val size = AppUtil.dp2px(36f)
                val image = ImageView(context)
                // setMargins takes pixels, so the gap is 4 px on each side whatever the screen
                // density.
                image.layoutParams = ViewGroup.MarginLayoutParams(size, size).apply { setMargins(4, 4, 4, 4) }
                return object : ViewHolder(image) {}
            }

            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                Glide.with(context).load(list[position]).circleCrop().into(holder.itemView as ImageView)
                // adapterPosition is read at tap time, not taken from the position bound here, so
                // it matches the item's current place.
                holder.itemView.setOnClickListener { listener?.onItemClick(holder.adapterPosition) }
            }
        }
    }

    fun setOnItemListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
