package com.j176163009.gkv.mvp.view.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The share-discount progress bar: seven marks on a track, lit from the first up to the
 * position set with setJindu (1-7), with the label set by setNicheng above the last lit mark;
 * start() runs the fill up to that position.
 */
class MyGradeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        View(context, attrs) {

    private val marks = 7
    private var nicheng = ""
    private var jindu = 1
    private var shown = 1f
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFE0D6") }
    private val litPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF4E3C") }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF4E3C")
        textAlign = Paint.Align.CENTER
        textSize = AppUtil.dp2px(12f).toFloat()
    }

    fun setNicheng(nicheng: String) {
        this.nicheng = nicheng
        invalidate()
    }

    fun setJindu(jindu: Int) {
        this.jindu = jindu.coerceIn(1, marks)
    }

    fun start() {
        val animator = ValueAnimator.ofFloat(1f, jindu.toFloat())
        animator.duration = 800
        animator.addUpdateListener {
            shown = it.animatedValue as Float
            invalidate()
        }
        animator.start()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = resolveSize(AppUtil.dp2px(40f), heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = AppUtil.dp2px(5f).toFloat()
        val left = paddingLeft + radius * 2
        val right = width - paddingRight - radius * 2
        val y = height - paddingBottom - radius * 2
        val step = (right - left) / (marks - 1)
        canvas.drawRect(left, y - radius / 2, right, y + radius / 2, trackPaint)
        val litEnd = left + step * (shown - 1)
        canvas.drawRect(left, y - radius / 2, litEnd, y + radius / 2, litPaint)
        for (i in 0 until marks) {
            val x = left + step * i
            canvas.drawCircle(x, y, radius, if (x <= litEnd) litPaint else trackPaint)
        }
        canvas.drawText(nicheng, litEnd.coerceIn(left + step, right - step), y - radius * 2, textPaint)
    }
}
