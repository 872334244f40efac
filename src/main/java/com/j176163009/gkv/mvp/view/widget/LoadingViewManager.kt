/*
 * Holds one LoadingDialog at a time. add replaces the held dialog without closing it, and dismiss
 * closes the held dialog and forgets it.
 */
package com.j176163009.gkv.mvp.view.widget

import com.j176163009.gkv.mvp.view.widget.dialog.LoadingDialog

/**
 * Keeps the loading dialog made last, so an answer can close it at once.
 */
object LoadingViewManager {

    private var dialog: LoadingDialog? = null

    fun add(dialog: LoadingDialog) {
        this.dialog = dialog
    }

    /**
     * immediately: close now; otherwise after the dialog's minimum time.
     */
    fun dismiss(immediately: Boolean) {
        val current = dialog ?: return
        // Cleared first, so a second dismiss made before the dialog closes does nothing.
        dialog = null
        if (immediately) {
            current.dismiss()
        } else {
            current.dismissDelay(object : LoadingDialog.DismissDelayEndCallback {
                override fun onEnd(dialog: LoadingDialog) {
                    dialog.dismiss()
                }
            })
        }
    }
}
