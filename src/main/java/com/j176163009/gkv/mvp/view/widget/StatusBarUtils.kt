/*
 * Sets or clears the light-status-bar flag on an activity's decor view, and sizes a placeholder
 * view to the status bar height read from the system dimension.
 */
package com.j176163009.gkv.mvp.view.widget

import android.app.Activity
import android.content.Context
import android.view.View
import com.j176163009.gkv.common.MyApplication

object StatusBarUtils {

    /**
     * Dark status bar icons, for a light bar.
     */
    fun setDarkMode(activity: Activity) {
        val decorView = activity.window.decorView
        // OR keeps every other system UI flag already set.
        decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * Light status bar icons, for a dark bar.
     */
    fun setLightMode(activity: Activity) {
        val decorView = activity.window.decorView
        // Clearing with the inverted mask leaves all other flags as they were.
        decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    /**
     * Gives the placeholder view at the top of a full-screen page the status bar's height.
     */
    fun setStatusViewAttr(view: View, activity: Activity?) {
        // The view must already have layout params, as it does once it is inflated inside a
        // parent.
        val params = view.layoutParams
        params.height = getStatusBarHeights(activity)
        view.layoutParams = params
    }

    fun getStatusBarHeights(context: Context?): Int {
        // A null context falls back to the application, and a missing system dimension gives a
        // height of 0.
        val resources = (context ?: MyApplication.instence).resources
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
