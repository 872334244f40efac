// Stand-in for the maker's commend_lib ImmersedStatusbarUtils (com.j176163009.commend_lib, not in the
// tree and served by no registry): lays the activity's content under a transparent status bar.
package com.j176163009.commend_lib.baseadapter.utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

object ImmersedStatusbarUtils {

    @JvmStatic
    fun fullScreen(activity: Activity) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }
}
