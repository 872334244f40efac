/*
 * setNicheng and setJindu store the label and the reached mark (clamped to 1-7) and then redraw.
 * start animates shown from 1 to jindu over 600 ms. onDraw paints the track, the marks and the
 * label from shown, so marks light up only after start has run.
 */
package com.j176163009.gkv.mvp.view.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The share-discount ladder: seven marks on a track, lit up to the reached one (from 1), with a
 * label over it; start() runs the lit part of the track up to that mark.
 */
class MyGradeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val marks = 7
    private var nicheng = ""
    private var jindu = 1
    /**
     * Until start runs, shown is 0, so no mark is lit and the lit bar has no length.
     */
    private var shown = 0f
    private val lit = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF3BA0") }
    private val unlit = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#E5E5E5") }
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF3BA0")
        textSize = AppUtil.sp2px(12f)
        textAlign = Paint.Align.CENTER
    }

    fun setNicheng(nicheng: String) {
        this.nicheng = nicheng
        invalidate()
    }

    fun setJindu(jindu: Int) {
        this.jindu = jindu.coerceIn(1, marks)
        invalidate()
    }

    fun start() {
        ValueAnimator.ofFloat(1f, jindu.toFloat()).apply {
            duration = 600
            addUpdateListener {
                shown = it.animatedValue as Float
                invalidate()
            }
        }.start()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
                resolveSize(AppUtil.dp2px(48f), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val r = AppUtil.dp2px(5f).toFloat()
        val y = height - r * 2
        // The marks sit 2r in from each side. For example, width 340 and r 10 give a step of 50
        // and marks at 20, 70 … 320.
        val step = (width - 4 * r) / (marks - 1)
        fun x(mark: Float) = 2 * r + (mark - 1) * step
        canvas.drawRect(x(1f), y - r / 3, x(marks.toFloat()), y + r / 3, unlit)
        // coerceAtLeast stops the lit bar from running left of the first mark.
        canvas.drawRect(x(1f), y - r / 3, x(shown.coerceAtLeast(1f)), y + r / 3, lit)
        for (mark in 1..marks) {
            canvas.drawCircle(x(mark.toFloat()), y, r, if (mark <= shown) lit else unlit)
        }
        // The label is centred over the reached mark but moved inward so it never runs past either
        // edge of the view.
        canvas.drawText(nicheng, x(jindu.toFloat()).coerceIn(text.measureText(nicheng) / 2, width - text.measureText(nicheng) / 2), y - 2 * r, text)
    }
}
