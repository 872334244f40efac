// Stand-in for the maker's commend_lib NineGridLayoutManager (com.j176163009.commend_lib, not in the
// tree and served by no registry): places a RecyclerViewBox's images as a nine grid with the given
// spacing: one image at its own size (at most the width), four in two columns, others in three.
package com.j176163009.commend_lib.baseadapter.recyclerviewbox.layoutmanager

import android.view.View.MeasureSpec
import com.j176163009.commend_lib.baseadapter.recyclerviewbox.RecyclerViewBox

class NineGridLayoutManager(private val spacing: Int) {

    private fun columns(count: Int) = if (count == 4) 2 else 3

    private fun cell(width: Int) = ((width - 2 * spacing) / 3).coerceAtLeast(0)

    /** Measures the children for the width and returns the height they take. */
    internal fun measure(box: RecyclerViewBox, width: Int): Int {
        val count = box.childCount
        if (count == 0) return 0
        if (count == 1) {
            val child = box.getChildAt(0)
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            return child.measuredHeight
        }
        val size = cell(width)
        for (i in 0 until count) {
            box.getChildAt(i).measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY))
        }
        val rows = (count + columns(count) - 1) / columns(count)
        return rows * size + (rows - 1) * spacing
    }

    internal fun layout(box: RecyclerViewBox, width: Int) {
        val count = box.childCount
        if (count == 1) {
            val child = box.getChildAt(0)
            child.layout(0, 0, child.measuredWidth, child.measuredHeight)
            return
        }
        val size = cell(width)
        for (i in 0 until count) {
            val left = (i % columns(count)) * (size + spacing)
            val top = (i / columns(count)) * (size + spacing)
            box.getChildAt(i).layout(left, top, left + size, top + size)
        }
    }
}
