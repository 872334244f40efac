/*
 * start() keeps one CountDownTimer at a time in timer. Each tick rewrites the label from the
 * countdown_seconds string, and onFinish puts back the label captured at the start and enables the
 * button again.
 */
package com.j176163009.gkv.mvp.view.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.j176163009.gkv.R

/**
 * The "get code" button: start() disables it and counts down the seconds until a new code may be
 * asked for, then gives back its own text.
 */
open class CountdownButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        AppCompatButton(context, attrs) {

    private var timer: CountDownTimer? = null

    fun start() {
        // Captured before the first tick, so onFinish restores the original label rather than a
        // countdown string.
        val text = text
        isEnabled = false
        timer?.cancel()
        timer = object : CountDownTimer(SECONDS * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up, so 59,400 ms left shows 60, not 59.
                setText(context.getString(R.string.countdown_seconds, (millisUntilFinished + 999) / 1000))
            }

            override fun onFinish() {
                setText(text)
                isEnabled = true
            }
        }.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timer?.cancel()
    }

    companion object {
        const val SECONDS = 60
    }
}
