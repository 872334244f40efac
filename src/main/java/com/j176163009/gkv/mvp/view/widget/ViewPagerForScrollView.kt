/*
 * Keeps a map from page position to that page's root view, plus the position to size for.
 * onMeasure measures that one view at its natural height and gives the pager an exact height, so
 * each call to resetHeight lets the pager follow the new page's height.
 */
package com.j176163009.gkv.mvp.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager inside a scroll view: it takes the height of the page shown, which each page
 * registers with setObjectForPosition; resetHeight(position) makes it measure that page again.
 */
class ViewPagerForScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        ViewPager(context, attrs) {

    private val pages = HashMap<Int, View>()
    private var current = 0

    fun setObjectForPosition(view: View, position: Int) {
        pages[position] = view
    }

    fun resetHeight(position: Int) {
        current = position
        // current changes even for an unregistered position, and the next measure then keeps the
        // parent's height spec.
        if (pages.containsKey(position)) {
            requestLayout()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec = heightMeasureSpec
        val page = pages[current]
        if (page != null) {
            // An unspecified height lets the page report its full content height, for example 1200
            // px even when the parent offers only 800.
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            heightSpec = MeasureSpec.makeMeasureSpec(page.measuredHeight, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
