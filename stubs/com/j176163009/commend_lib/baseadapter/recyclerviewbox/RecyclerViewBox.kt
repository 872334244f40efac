// Stand-in for the maker's commend_lib RecyclerViewBox (com.j176163009.commend_lib, not in the tree and
// served by no registry): a small non-scrolling grid view. It makes and binds one holder per item of
// its adapter, keeps them by position, and lets its layout manager size and place them.
package com.j176163009.commend_lib.baseadapter.recyclerviewbox

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.j176163009.commend_lib.baseadapter.recyclerviewbox.layoutmanager.NineGridLayoutManager

class RecyclerViewBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    private var layoutManager: NineGridLayoutManager? = null
    private var adapter: Adapter? = null
    private val holders = ArrayList<ViewHolder>()

    fun setLayoutManager(manager: NineGridLayoutManager) {
        layoutManager = manager
        requestLayout()
    }

    fun setAdapter(adapter: Adapter) {
        this.adapter?.box = null
        this.adapter = adapter
        adapter.box = this
        adapter.onAttachedToRecyclerViewBox(this)
        rebuild()
    }

    fun findViewHolderForPosition(position: Int): ViewHolder? = holders.getOrNull(position)

    internal fun rebuild() {
        removeAllViews()
        holders.clear()
        val adapter = adapter ?: return
        for (position in 0 until adapter.getItemCount()) {
            val holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(position))
            adapter.onBindViewHolder(holder, position)
            holders.add(holder)
            addView(holder.itemView)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val manager = layoutManager ?: NineGridLayoutManager(0)
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), manager.measure(this, MeasureSpec.getSize(widthMeasureSpec)))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        (layoutManager ?: NineGridLayoutManager(0)).layout(this, r - l)
    }

    abstract class Adapter {
        internal var box: RecyclerViewBox? = null

        abstract fun getItemCount(): Int

        open fun getItemViewType(position: Int): Int = 0

        open fun onAttachedToRecyclerViewBox(recyclerViewBox: RecyclerViewBox) {}

        abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder

        abstract fun onBindViewHolder(holder: ViewHolder, position: Int)

        fun notifyDataSetChanged() {
            box?.rebuild()
        }
    }

    open class ViewHolder(val itemView: View) {
        fun findViewById(id: Int): View? = itemView.findViewById(id)
    }
}
