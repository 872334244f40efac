/*
 * Draws five circles spread evenly over the width, fills the first starRating of them in one
 * colour and the rest in another, and turns touches into a rating using the same five equal cells.
 * Both onTouchEvent and outside callers go through the starRating setter, which clamps the value
 * and redraws.
 */
package com.j176163009.gkv.mvp.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.ceil

/**
 * Five stars in a row: a tap or drag sets starRating to the star under the finger (1-5), and
 * lifting the finger is the view's click.
 */
class StarBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val size = 20 * resources.displayMetrics.density

    var starRating = 0f
        set(value) {
            field = value.coerceIn(0f, STARS.toFloat())
            invalidate()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(resolveSize((size * STARS * 1.5f).toInt(), widthMeasureSpec),
                resolveSize(size.toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cell = width / STARS.toFloat()
        for (i in 0 until STARS) {
            paint.color = if (i < starRating) Color.parseColor("#FF3BA0") else Color.parseColor("#E5E5E5")
            canvas.drawCircle(cell * i + cell / 2, height / 2f, minOf(cell, height.toFloat()) / 2 * 0.8f, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With a width of 500, a touch at x = 230 gives ceil(2.3) = 3. A touch at x = 0 or left of
        // the view is raised to 1, and one past the right edge is capped at 5 by the setter.
        if (width > 0) starRating = ceil(event.x / width * STARS).coerceAtLeast(1f)
        if (event.action == MotionEvent.ACTION_UP) performClick()
        return true
    }

    companion object {
        private const val STARS = 5
    }
}
