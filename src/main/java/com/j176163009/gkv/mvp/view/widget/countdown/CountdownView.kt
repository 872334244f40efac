/*
 * Keeps one platform CountDownTimer per view together with the id it counts for. setCountdownTime
 * restarts it only for a new id or when no timer is held. Detaching cancels and forgets the timer,
 * so a reattached row starts again from the next seconds it is given.
 */
package com.j176163009.gkv.mvp.view.widget.countdown

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The time left of a merchant's vote campaign as "d天hh:mm:ss", counting down each second. A list
 * row rebinds it often: the count restarts only when the campaign id changes.
 */
class CountdownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        AppCompatTextView(context, attrs) {

    private var id: String? = null
    private var timer: CountDownTimer? = null

    /**
     * seconds: the time left; id: the campaign it belongs to.
     */
    fun setCountdownTime(seconds: Int, id: String) {
        if (id == this.id && timer != null) return
        this.id = id
        timer?.cancel()
        // Negative seconds show as zero and start no timer.
        show(seconds.toLong().coerceAtLeast(0))
        if (seconds <= 0) return
        timer = object : CountDownTimer(seconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                show((millisUntilFinished + 999) / 1000)
            }

            override fun onFinish() {
                show(0)
            }
        }.start()
    }

    private fun show(left: Long) {
        // 90061 s gives 1 before the day mark, then 01:01:01, because hours are taken modulo 24.
        text = String.format("%d天%02d:%02d:%02d", left / 86400, left / 3600 % 24, left / 60 % 60, left % 60)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timer?.cancel()
        timer = null
    }
}
