/*
 * Click listener that closes the dialog held by the given builder and does nothing else.
 */
package com.j176163009.gkv.mvp.view.activity

import android.view.View

import com.j176163009.gkv.mvp.view.widget.dialog.CustomEnterDialog

class ApplyMoveInActivityCancelClickListener constructor(private val build: CustomEnterDialog.Builder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        build.dismiss()
    }

}
