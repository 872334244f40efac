/*
 * Sends a launcher broadcast with the unread count, the app's package and the class of its launch
 * activity, so that launchers which accept this broadcast can draw the number on the icon.
 */
package com.j176163009.gkv.mvp.view.widget

import android.content.Context
import android.content.Intent

/**
 * The unread count on the launcher icon, through the badge broadcast launchers listen to.
 */
object BadgeCountUtils {

    fun setBadgeCount(context: Context?, count: Int) {
        context ?: return
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)?.component ?: return
        val intent = Intent("android.intent.action.BADGE_COUNT_UPDATE")
        // Negative counts are sent as 0.
        intent.putExtra("badge_count", maxOf(count, 0))
        intent.putExtra("badge_count_package_name", context.packageName)
        intent.putExtra("badge_count_class_name", launcher.className)
        context.sendBroadcast(intent)
    }
}
