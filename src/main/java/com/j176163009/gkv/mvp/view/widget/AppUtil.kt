/*
 * Shared helpers for toasts, dp and sp conversion through the application's display metrics, a
 * double-tap guard, and showing the soft keyboard.
 */
package com.j176163009.gkv.mvp.view.widget

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.StringRes
import com.hjq.toast.ToastUtils
import com.j176163009.gkv.common.MyApplication

object AppUtil {

    /**
     * Taps closer together than this count as one.
     */
    private const val MIN_CLICK_DELAY = 1000L
    /**
     * Starts one delay in the past, so the very first call is never counted as fast.
     */
    private var lastClickTime = -MIN_CLICK_DELAY

    fun showToast(text: String) {
        ToastUtils.show(text)
    }

    fun showToast(@StringRes resId: Int) {
        ToastUtils.show(MyApplication.instence.getString(resId))
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 1.5 dp at density 3 gives 4.5 +
     * 0.5 = 5 px.
     */
    fun dp2px(dp: Float): Int =
            (dp * MyApplication.instence.resources.displayMetrics.density + 0.5f).toInt()

    fun sp2px(sp: Float): Float = sp * MyApplication.instence.resources.displayMetrics.scaledDensity

    /**
     * True when the last call was less than a second ago; every call counts as a tap.
     */
    fun isFastClick(): Boolean {
        // Taps at 5000 and 5600 ms are 600 ms apart, which is under 1000, so the second is fast.
        // The stamp still moves to 5600, so steady tapping stays fast.
        val now = SystemClock.uptimeMillis()
        val fast = now - lastClickTime < MIN_CLICK_DELAY
        lastClickTime = now
        return fast
    }

    fun showKeyboard(context: Context, view: View) {
        // Focus is requested first, since the input method shows only for a view that has focus.
        view.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
