/*
 * Makes the window draw its own status bar background, sets that background to transparent and
 * lets content lay out from the very top of the screen.
 */
package com.j176163009.gkv.mvp.view.widget

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/**
 * Lays the page out under a transparent status bar; the page keeps a status-bar-high view at its
 * top (StatusBarUtils.setStatusViewAttr).
 */
object ImmersedStatusbarUtils {

    fun fullScreen(activity: Activity) {
        val window = activity.window
        // A translucent status bar would stop statusBarColor from taking effect, so that flag is
        // cleared before the colour is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }
}
