package com.j176163009.gkv.mvp.view.widget

import com.j176163009.gkv.mvp.view.widget.dialog.LoadingDialog

/**
 * Keeps the loading dialogs that are up, so an answer can close them all at once.
 */
object LoadingViewManager {

    private val dialogs = mutableListOf<LoadingDialog>()

    fun add(dialog: LoadingDialog) {
        dialogs.add(dialog)
        dialog.setOnDismissListener { dialogs.remove(dialog) }
    }

    /**
     * immediately: close now; otherwise each closes after its minimum time.
     */
    fun dismiss(immediately: Boolean) {
        for (dialog in dialogs.toList()) {
            if (immediately) {
                dialog.dismiss()
            } else {
                dialog.dismissDelay(object : LoadingDialog.DismissDelayEndCallback {
                    override fun onEnd(dialog: LoadingDialog) {
                        dialog.dismiss()
                    }
                })
            }
        }
    }
}
