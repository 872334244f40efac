/*
 * Handles a refused storage permission. It opens this app's system settings detail page, built
 * from the activity's package name, and shows a toast saying sharing needs the permission.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.yanzhenjie.permission.Action

/**
 *未授予权限的回调
 * @param listener 获取权限的PermissionClickListener
 */
internal class OnDeniedAction(val listener: PermissionClickListener) : Action<List<String>> {
    override fun onAction(data: List<String>?) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + (listener.activity).packageName))
        // Adds the new-task flag to the settings intent before it is started from the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        (listener.activity).startActivity(intent)
        AppUtil.showToast("没有权限无法分享呦")
    }
}
