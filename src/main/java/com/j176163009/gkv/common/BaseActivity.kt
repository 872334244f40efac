/*
 * Base activity for screens that want a tinted status bar or an empty-data placeholder, on top of
 * BaseNoImActivity's layout and presenter setup. The Gloading holder that wraps the activity is
 * made on the first showEmpty call, not when the activity is created.
 */
package com.j176163009.gkv.common

import android.app.Activity
import android.graphics.Color
import com.billy.android.loading.Gloading
import com.j176163009.gkv.mvp.view.widget.StatusBarUtils

/**
 * A BaseNoImActivity that also colours the status bar and can show the empty-data view.
 */
abstract class BaseActivity<P : BasePresenter> : BaseNoImActivity<P>() {

    /** Whether this is the app's main screen; MainActivity says so before its onCreate. */
    var isMainScreen = false
        private set

    fun setMain(isMain: Boolean) {
        isMainScreen = isMain
    }

    private val loadingHolder by lazy { Gloading.getDefault().wrap(this) }

    /**
     * Lays the app's empty-data view (Gloading's default adapter) over the screen's content.
     */
    fun showEmpty() {
        loadingHolder.showEmpty()
    }

    /**
     * alpha (0-255) is how far the colour is covered with black; dark makes the bar's icons dark
     * for light colours.
     */
    fun setStatusBarColor(color: Int, alpha: Int, activity: Activity, dark: Boolean) {
        // a is the share of the colour that is kept: alpha 0 keeps it all and 255 gives black. For
        // example, alpha 51 keeps 0.8, so a red of 200 becomes 160. The bar is always drawn
        // opaque.
        val a = 1 - alpha / 255f
        activity.window.statusBarColor = Color.argb(255, (Color.red(color) * a).toInt(),
                (Color.green(color) * a).toInt(), (Color.blue(color) * a).toInt())
        // When dark is false, the icon mode is left as it was; it is not switched back to light.
        if (dark) {
            StatusBarUtils.setDarkMode(activity)
        }
    }
}
