/*
 * Shows a login prompt dialog whose confirm button opens VerificationCodePhoneActivity and whose
 * cancel button only closes the dialog.
 */
package com.j176163009.gkv.mvp.view.widget

import android.content.Context
import android.view.View
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.view.activity.VerificationCodePhoneActivity
import com.j176163009.gkv.mvp.view.widget.dialog.CustomEnterDialog
import org.jetbrains.anko.startActivity

object LoginUtil {
    fun turnToLogin(context: Context) {
        val builder = CustomEnterDialog.Builder(context)

        builder.setContent(
                "登陆提示",
                "需要登陆才能进行下一步操作",
                "确定")
                .addViewOnclick(R.id.yes, View.OnClickListener {
                    // The activity is started before the dialog is dismissed, and both buttons
                    // dismiss it.
                    context.startActivity<VerificationCodePhoneActivity>()
                    builder.dismiss()
                }).addViewOnclick(R.id.no, View.OnClickListener {
                    builder.dismiss()
                }).build().show()
    }

}
