/*
 * show records, on the uptime clock, when the dialog appeared. dismissDelay works out how much of
 * the minimum time is left and calls back after it; the callback does the dismissing.
 */
package com.j176163009.gkv.mvp.view.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.j176163009.gkv.R

/**
 * The request-in-progress dialog. It stays up at least MIN_SHOW_TIME, so a quick answer does not
 * make it flash.
 */
class LoadingDialog(context: Context) : Dialog(context, R.style.loading_dialog) {

    private var shownAt = 0L

    init {
        setContentView(R.layout.dialog_loading)
        setCancelable(false)
    }

    override fun show() {
        super.show()
        shownAt = SystemClock.uptimeMillis()
    }

    fun dismissDelay(callback: DismissDelayEndCallback) {
        // A dialog shown 200 ms ago waits 300 ms; one shown 800 ms ago gives -300, which is raised
        // to 0.
        val wait = MIN_SHOW_TIME - (SystemClock.uptimeMillis() - shownAt)
        Handler(Looper.getMainLooper()).postDelayed({ callback.onEnd(this) }, Math.max(0, wait))
    }

    interface DismissDelayEndCallback {
        fun onEnd(dialog: LoadingDialog)
    }

    companion object {
        const val MIN_SHOW_TIME = 500L
    }
}
