/*
 * Decides during each touch gesture whether the parent may take it over, by comparing how far the
 * finger has moved sideways and vertically since it went down.
 */
package com.j176163009.gkv.mvp.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * A horizontal list inside a vertically scrolling page: while a finger drags it sideways the page
 * is asked not to take the touch, so the list scrolls instead of the page.
 */
class CustomRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        RecyclerView(context, attrs) {

    private var downX = 0f
    private var downY = 0f

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            // Keeps the parent out while sideways movement is at least as large as vertical
            // movement. For example, 30 px across and 10 down keeps it out, while 5 across and 20
            // down lets the page scroll.
            MotionEvent.ACTION_MOVE ->
                parent?.requestDisallowInterceptTouchEvent(Math.abs(ev.x - downX) >= Math.abs(ev.y - downY))
        }
        return super.dispatchTouchEvent(ev)
    }
}
