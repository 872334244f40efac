/*
 * The span is as wide as its text plus padding on both sides. draw fills a pill shape from the
 * line's top to its bottom and writes the text inside it.
 */
package com.j176163009.gkv.mvp.view.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * Draws its text in textColor on a rounded background of bgColor, as a tag inside a line.
 */
class RoundBackgroundColorSpan(private val bgColor: Int, private val textColor: Int) : ReplacementSpan() {

    /**
     * 6 dp on each side, so 60 px of text at density 3 takes 60 + 36 = 96 px.
     */
    private val padding = AppUtil.dp2px(6f)

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
            paint.measureText(text, start, end).toInt() + 2 * padding

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        // The paint is shared with the rest of the line, so its colour is put back at the end.
        val color = paint.color
        paint.color = bgColor
        val rect = RectF(x, top.toFloat(), x + getSize(paint, text, start, end, null), bottom.toFloat())
        canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, paint)
        paint.color = textColor
        canvas.drawText(text, start, end, x + padding, y.toFloat(), paint)
        paint.color = color
    }
}
