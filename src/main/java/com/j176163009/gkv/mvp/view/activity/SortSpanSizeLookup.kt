/*
 * Position 2 gets 4 spans and every other position 3, so five items fill one row and a sixth would
 * wrap.
 */
package com.j176163009.gkv.mvp.view.activity

import androidx.recyclerview.widget.GridLayoutManager

/**
 * The five sort titles over a 16-column grid: 3 + 3 + 4 + 3 + 3, the third ("DXT赠送量") wider.
 */
internal class SortSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int = if (position == 2) 4 else 3
}
