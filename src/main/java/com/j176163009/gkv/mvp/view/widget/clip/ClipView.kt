/*
 * Reads the screen width in pixels from the display metrics, using the application when the
 * context is null.
 */
package com.j176163009.gkv.mvp.view.widget.clip

import android.content.Context
import com.j176163009.gkv.common.MyApplication

/**
 * Screen measures for laying views out against the screen's edges.
 */
object ClipView {

    @JvmStatic
    fun getScreenWidth(context: Context?): Int =
            (context ?: MyApplication.instence).resources.displayMetrics.widthPixels
}
