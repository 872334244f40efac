package com.j176163009.gkv.mvp.view.widget

import android.app.Activity
import android.view.View

object StatusBarUtils {

    /**
     * Dark status bar icons, for a light bar.
     */
    fun setDarkMode(activity: Activity) {
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
