package com.j176163009.gkv.mvp.view.widget

import androidx.annotation.StringRes
import com.hjq.toast.ToastUtils
import com.j176163009.gkv.common.MyApplication

object AppUtil {

    fun showToast(text: String) {
        ToastUtils.show(text)
    }

    fun showToast(@StringRes resId: Int) {
        ToastUtils.show(MyApplication.instence.getString(resId))
    }
}
