package com.j176163009.gkv.mvp.view.widget

import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * The staggered grid of the video search results.
 */
class MMStaggeredGridLayoutManager(spanCount: Int, orientation: Int) :
        StaggeredGridLayoutManager(spanCount, orientation)
