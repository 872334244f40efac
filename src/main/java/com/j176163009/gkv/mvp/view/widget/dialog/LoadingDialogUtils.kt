/*
 * Creates loading dialogs registered with LoadingViewManager, and closes them through the
 * minimum-show delay.
 */
package com.j176163009.gkv.mvp.view.widget.dialog

import android.content.Context
import com.j176163009.gkv.mvp.view.widget.LoadingViewManager

object LoadingDialogUtils {

    @JvmStatic
    fun createLoadingDialog(context: Context): LoadingDialog {
        val dialog = LoadingDialog(context)
        LoadingViewManager.add(dialog)
        return dialog
    }

    /**
     * Closes a showing dialog after its minimum time, through the callback.
     */
    @JvmStatic
    fun closeDialog(dialog: LoadingDialog?, callback: LoadingDialog.DismissDelayEndCallback) {
        // A null or hidden dialog is skipped, and then the callback is never called.
        if (dialog != null && dialog.isShowing) {
            dialog.dismissDelay(callback)
        }
    }
}
