// Stand-in for the maker's commend_lib SimpleRecyclerViewAdapter (com.j176163009.commend_lib, not in the
// tree and served by no registry): a RecyclerView adapter over a list whose rows are made by the
// holder class given with setHolder. The holder's layout is read from a first instance made on an
// empty view, then each row is inflated from it and handed to the holder's (View) constructor.
package com.j176163009.commend_lib.baseadapter.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SimpleRecyclerViewAdapter<T>(private val context: Context, data: List<T>) :
    RecyclerView.Adapter<BaseSimpleRecyclerViewHolder<T>>() {

    private val data: MutableList<T> = ArrayList(data)
    private var holderClass: Class<out BaseSimpleRecyclerViewHolder<T>>? = null
    private var layoutId = 0

    fun setHolder(holder: Class<out BaseSimpleRecyclerViewHolder<T>>) {
        holderClass = holder
        layoutId = 0
    }

    fun addData(items: List<T>) {
        val start = data.size
        data.addAll(items)
        notifyItemRangeInserted(start, items.size)
    }

    fun clearData() {
        data.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    override fun getItemId(position: Int): Long = position.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseSimpleRecyclerViewHolder<T> {
        val constructor = checkNotNull(holderClass) { "setHolder was not called" }.getDeclaredConstructor(View::class.java)
        constructor.isAccessible = true
        if (layoutId == 0) {
            layoutId = constructor.newInstance(View(context)).inflateLayoutResourceId()
        }
        return constructor.newInstance(LayoutInflater.from(context).inflate(layoutId, parent, false))
    }

    override fun onBindViewHolder(holder: BaseSimpleRecyclerViewHolder<T>, position: Int) {
        holder.onBindData(data[position], position)
    }
}
