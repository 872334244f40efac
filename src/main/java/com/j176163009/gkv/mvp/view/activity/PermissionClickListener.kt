/*
 * On click, requests read and write external storage for a GoodsDetailActivity through
 * AndPermission. A grant runs OnGrantedAction and a refusal runs OnDeniedAction; each gets this
 * listener so it can reach the activity.
 */
package com.j176163009.gkv.mvp.view.activity

import android.view.View
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission

/**
 * @param activity 权限获取的Activity
 */
internal class PermissionClickListener(val activity:GoodsDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        AndPermission.with(activity)
                .permission(Permission.WRITE_EXTERNAL_STORAGE,Permission.READ_EXTERNAL_STORAGE)
                .onGranted(OnGrantedAction(this))
                .onDenied(OnDeniedAction(this))
                .start()
    }

}
