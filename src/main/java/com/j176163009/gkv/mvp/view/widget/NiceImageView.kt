/*
 * Rounds the corners with a view outline of 6 dp radius and clips drawing to that outline, so both
 * the image and its background are cut.
 */
package com.j176163009.gkv.mvp.view.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView

/**
 * A picture with rounded corners, as the chat shows sent and received images.
 */
class NiceImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        AppCompatImageView(context, attrs) {

    init {
        val radius = 6 * resources.displayMetrics.density
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Uses the view's size at the time the outline is requested, so the rounding
                // follows layout changes.
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        clipToOutline = true
    }
}
