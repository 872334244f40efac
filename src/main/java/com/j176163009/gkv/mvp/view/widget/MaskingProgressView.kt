/*
 * setPercentage clamps the value and redraws. onDraw darkens the part still to upload, from the
 * top down, with a half-transparent black rectangle, and writes the number in an anti-aliased
 * white label.
 */
package com.j176163009.gkv.mvp.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image with an upload progress mask: the part not yet uploaded (from the top) is covered with
 * grey and the percentage is written in the middle until it reaches 100.
 */
class MaskingProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        AppCompatImageView(context, attrs) {

    /**
     * Starts at 100, so a new view draws no mask until reset or setPercentage lowers the value.
     */
    var percentage = 100
        private set

    private val mask = Paint().apply { color = Color.argb(128, 0, 0, 0) }
    private val label = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        // 14 sp converted to pixels, so the label follows the user's font size.
        textSize = 14 * resources.displayMetrics.scaledDensity
    }

    /** A new image: nothing of it is uploaded yet. */
    fun reset() {
        setPercentage(0)
    }

    fun setPercentage(percentage: Int) {
        this.percentage = percentage.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (percentage < 100) {
            // With a height of 200 at 30%, the mask covers 200 × 70 / 100 = 140 px from the top.
            canvas.drawRect(0f, 0f, width.toFloat(), height * (100 - percentage) / 100f, mask)
            canvas.drawText("$percentage%", width / 2f, height / 2f, label)
        }
    }
}
