/*
 * After storage permissions are granted, calls get_account_config_list on the GoodsDetailActivity
 * reached through the listener.
 */
package com.j176163009.gkv.mvp.view.activity

import com.yanzhenjie.permission.Action

/**
 *获取到权限的回调
 * @param listener 获取权限的PermissionClickListener
 */
internal class OnGrantedAction(val listener: PermissionClickListener) : Action<List<String>> {
    override fun onAction(data: List<String>?) {
        listener.activity.get_account_config_list()
    }
}
