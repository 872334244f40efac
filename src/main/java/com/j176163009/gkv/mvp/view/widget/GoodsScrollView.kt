/*
 * A NestedScrollView that passes its scroll and over-scroll callbacks, after its own handling, to
 * the one OnScrollListener set last.
 */
package com.j176163009.gkv.mvp.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/**
 * A scroll view that tells a listener where it scrolled to.
 */
class GoodsScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        NestedScrollView(context, attrs) {

    private var listener: OnScrollListener? = null

    /**
     * Replaces any earlier listener; nothing is passed on until one is set.
     */
    fun setOnScrollListener(listener: OnScrollListener) {
        this.listener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        listener?.onScrollChanged(l, t, oldl, oldt)
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        // clampedX or clampedY is true when the scroll hit that edge, for example clampedY at the
        // top or bottom of the content.
        listener?.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
    }

    interface OnScrollListener {
        fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int)

        fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean)
    }
}
