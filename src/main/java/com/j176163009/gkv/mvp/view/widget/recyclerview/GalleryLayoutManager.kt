/*
 * A LinearLayoutManager that, once attach ties it to a RecyclerView, snaps scrolling with a
 * LinearSnapHelper and tracks the selected position. The first completed layout centres the
 * starting item by an offset and reports it. After that, each time scrolling goes idle, the
 * position of the snapped view is compared with selected and only a change is reported. Every
 * scroll and every layout passes each child's signed distance from the middle to the transformer.
 */
package com.j176163009.gkv.mvp.view.widget.recyclerview

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A gallery row: the items scroll in the given orientation and settle with one item in the
 * middle, the selected one. The listener hears of the first selection and of each new one the row
 * settles on; the transformer restyles each item by its distance from the middle.
 */
class GalleryLayoutManager(orientation: Int) : LinearLayoutManager(null, orientation, false) {

    private val snapHelper = LinearSnapHelper()
    private var recyclerView: RecyclerView? = null
    /**
     * -1 until attach sets the start position. From then on it follows the item the snap helper
     * has centred.
     */
    private var selected = -1
    /**
     * Makes the centring in onLayoutCompleted happen once.
     */
    private var centred = false
    private var transformer: ItemTransformer? = null
    private var listener: OnItemSelectedListener? = null

    interface ItemTransformer {
        /** fraction: how far the item's middle is from the row's, in item sizes (0 in the middle). */
        fun transformItem(layoutManager: GalleryLayoutManager, item: View, fraction: Float)
    }

    interface OnItemSelectedListener {
        fun onItemSelected(recyclerView: RecyclerView?, item: View?, position: Int)
    }

    fun attach(recyclerView: RecyclerView?, selectedPosition: Int) {
        // A null list leaves the manager unattached, with no snapping or listeners set up.
        val list = recyclerView ?: return
        this.recyclerView = list
        selected = selectedPosition
        list.layoutManager = this
        snapHelper.attachToRecyclerView(list)
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                transformItems()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                // When scrolling goes idle with no snap view, for example on an empty list,
                // nothing changes.
                val middle = snapHelper.findSnapView(this@GalleryLayoutManager) ?: return
                val position = getPosition(middle)
                if (position != selected) {
                    selected = position
                    listener?.onItemSelected(recyclerView, middle, position)
                }
            }
        })
        // Brings the start item into the first layout, so onLayoutCompleted can find it and centre
        // it.
        scrollToPosition(selectedPosition)
    }

    fun setItemTransformer(transformer: ItemTransformer) {
        this.transformer = transformer
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        this.listener = listener
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        if (!centred) {
            // If the start item has not been laid out yet, centred stays false and a later layout
            // tries again.
            val item = findViewByPosition(selected) ?: return
            centred = true
            // Half the leftover space: in a 1080 px row with a 300 px item, the offset is (1080 -
            // 300) / 2 = 390, which puts the item in the middle.
            val size = if (orientation == HORIZONTAL) width - item.width else height - item.height
            scrollToPositionWithOffset(selected, size / 2)
            listener?.onItemSelected(recyclerView, item, selected)
        }
        transformItems()
    }

    private fun transformItems() {
        val transformer = transformer ?: return
        val middle = (if (orientation == HORIZONTAL) width else height) / 2f
        for (i in 0 until childCount) {
            val item = getChildAt(i) ?: continue
            val size = if (orientation == HORIZONTAL) item.width else item.height
            // Skips unmeasured children, which would otherwise mean dividing by zero below.
            if (size == 0) continue
            val centre = if (orientation == HORIZONTAL) (item.left + item.right) / 2f else (item.top + item.bottom) / 2f
            // Example: a 300 px item centred at 840 in a 1080 px row gives (840 - 540) / 300 =
            // 1.0. Negative values mean left of or above the middle.
            transformer.transformItem(this, item, (centre - middle) / size)
        }
    }
}
