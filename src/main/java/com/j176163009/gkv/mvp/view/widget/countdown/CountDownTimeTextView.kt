/*
 * setTime stores the total and the listener and shows the total. start builds a new platform
 * CountDownTimer from that total, which rewrites the text on each tick and calls the listener at
 * the end. Detaching from the window cancels the timer.
 */
package com.j176163009.gkv.mvp.view.widget.countdown

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Shows the time left as hh:mm:ss, counting down each second once started, and calls the
 * listener when it reaches zero.
 */
class CountDownTimeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        AppCompatTextView(context, attrs) {

    private var millis = 0L
    private var listener: OnFinishListener? = null
    private var timer: CountDownTimer? = null

    /**
     * The time left in milliseconds.
     */
    fun setTime(millis: Long, listener: OnFinishListener) {
        // start always counts from this value, so a restart begins again from the full time, not
        // from what was left.
        this.millis = millis
        this.listener = listener
        show(millis)
    }

    fun start() {
        timer?.cancel()
        timer = object : CountDownTimer(millis, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                show(millisUntilFinished)
            }

            override fun onFinish() {
                show(0)
                listener?.onFinish()
            }
        }.start()
    }

    private fun show(millis: Long) {
        // Rounds up to whole seconds, so 1500 ms shows 00:00:02. Hours are not wrapped, so 90000 s
        // shows 25:00:00.
        val seconds = (millis + 999) / 1000
        text = String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timer?.cancel()
    }

    interface OnFinishListener {
        fun onFinish()
    }
}
