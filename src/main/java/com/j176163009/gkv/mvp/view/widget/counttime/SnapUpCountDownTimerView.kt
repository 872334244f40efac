/*
 * setTime turns the three parts into total seconds and shows them. start builds a platform
 * CountDownTimer from that total, and each tick rounds the remaining milliseconds up to whole
 * seconds. Detaching cancels the timer.
 */
package com.j176163009.gkv.mvp.view.widget.counttime

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The flash-sale clock: shows the hours, minutes and seconds given to setTime as hh:mm:ss and,
 * once started, counts them down each second to 00:00:00.
 */
open class SnapUpCountDownTimerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        AppCompatTextView(context, attrs) {

    private var seconds = 0L
    private var timer: CountDownTimer? = null

    fun setTime(hours: Int, minutes: Int, seconds: Int) {
        // setTime(1, 30, 5) gives 5405 s, shown as 01:30:05. Calling start before any setTime
        // counts from 0 and shows 00:00:00 at once.
        this.seconds = hours * 3600L + minutes * 60L + seconds
        show(this.seconds)
    }

    fun start() {
        timer?.cancel()
        timer = object : CountDownTimer(seconds * 1000, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                show((millisUntilFinished + 999) / 1000)
            }

            override fun onFinish() {
                show(0)
            }
        }.start()
    }

    private fun show(left: Long) {
        text = String.format("%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timer?.cancel()
    }
}
