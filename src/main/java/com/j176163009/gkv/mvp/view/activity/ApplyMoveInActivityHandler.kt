/*
 * Moves a progress view on the handler's thread, using the view in msg.obj and the percentage in
 * msg.what.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Handler
import android.os.Message

import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.view.widget.MaskingProgressView

class ApplyMoveInActivityHandler(val activity: ApplyMoveInActivity) : Handler() {
    override fun handleMessage(msg: Message) {
        (msg.obj as MaskingProgressView).setPercentage(msg.what)
    }
}
