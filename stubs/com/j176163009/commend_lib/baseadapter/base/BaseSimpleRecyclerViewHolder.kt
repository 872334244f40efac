// Stand-in for the maker's commend_lib BaseSimpleRecyclerViewHolder (com.j176163009.commend_lib, not in
// the tree and served by no registry): a row holder that names its layout and binds one item.
// SimpleRecyclerViewAdapter makes it through its (View) constructor.
package com.j176163009.commend_lib.baseadapter.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseSimpleRecyclerViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun inflateLayoutResourceId(): Int

    abstract fun onBindData(data: T, position: Int)
}
