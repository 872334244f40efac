/*
 * Builder-style setters store the target number, the display mode, the duration and an end
 * listener. start then animates a float from 0 to the target and writes each frame through show.
 * At the end it shows the target and calls the end listener.
 */
package com.j176163009.gkv.mvp.view.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.j176163009.gkv.mvp.model.callback.RiseNumberBase

/**
 * Shows a number counting up from 0 to the given one; decimal numbers show two places.
 */
class RiseNumberTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        AppCompatTextView(context, attrs), RiseNumberBase {

    private var number = 0f
    private var decimal = true
    private var duration = 1000L
    private var endListener: EndListener? = null

    /**
     * A float target shows two decimals by default; an Int target shows whole numbers.
     */
    override fun withNumber(number: Float): RiseNumberTextView = withNumber(number, true)

    override fun withNumber(number: Float, flag: Boolean): RiseNumberTextView {
        this.number = number
        decimal = flag
        return this
    }

    override fun withNumber(number: Int): RiseNumberTextView = withNumber(number.toFloat(), false)

    override fun setDuration(duration: Long): RiseNumberTextView {
        this.duration = duration
        return this
    }

    override fun start() {
        val animator = ValueAnimator.ofFloat(0f, number)
        animator.duration = duration
        animator.addUpdateListener { show(it.animatedValue as Float) }
        animator.addListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) {
                // Writes the target once more before calling the listener, so the text ends on it.
                show(number)
                endListener?.onEndFinish()
            }
        })
        animator.start()
    }

    override fun setOnEnd(callback: EndListener) {
        endListener = callback
    }

    private fun show(value: Float) {
        // Whole numbers truncate toward zero, so 12.7 shows 12. Decimal mode rounds to two places
        // using the default locale.
        text = if (decimal) String.format("%.2f", value) else value.toInt().toString()
    }

    interface EndListener {
        fun onEndFinish()
    }
}
