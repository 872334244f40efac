/*
 * Clips the image drawing to a rounded rectangle. The rectangle is rebuilt on every draw from the
 * current size and the dp radius, reusing one Path and one RectF.
 */
package com.j176163009.gkv.mvp.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image with rounded corners.
 */
open class RoundAngleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        AppCompatImageView(context, attrs) {

    protected open val radiusDp = 5f
    private val clip = Path()
    private val bounds = RectF()

    override fun onDraw(canvas: Canvas) {
        // For example, 5 dp at density 3 is 15 px.
        val radius = radiusDp * resources.displayMetrics.density
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        clip.reset()
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW)
        // Save and restore keep the clip from affecting anything drawn after the image.
        canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restore()
    }
}
