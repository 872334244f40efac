/*
 * Beyond one item size from the middle, items stay at 80% scale and 60% alpha. At a fraction of
 * -0.5 the scale is 0.9 and the alpha 0.8.
 */
package com.j176163009.gkv.mvp.view.widget.recyclerview

import android.view.View

/**
 * The category gallery's look: the middle item at full size and opacity, the others smaller and
 * paler the further they are from it.
 */
class Transformer : GalleryLayoutManager.ItemTransformer {
    override fun transformItem(layoutManager: GalleryLayoutManager, item: View, fraction: Float) {
        val distance = Math.min(Math.abs(fraction), 1f)
        val scale = 1f - 0.2f * distance
        item.scaleX = scale
        item.scaleY = scale
        item.alpha = 1f - 0.4f * distance
    }
}
