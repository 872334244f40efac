/*
 * Runs the payment on a new thread, because payV2 returns only with the final result. It then
 * posts the outcome to the main looper, so the listener may touch views.
 */
package com.j176163009.gkv.mvp.view.widget.alipay

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.alipay.sdk.app.PayTask
import com.sdwfqin.paylib.interfaces.OnRequestListener

object AliPayTools {
    /** Alipay's code for a finished payment; any other status is a failure or a cancel. */
    private const val PAID = "9000"

    /**
     * Pays orderInfo (the signed order string from the server) through the Alipay SDK off the main
     * thread, then reports on the main thread: onSuccess with Alipay's result, or onError with its
     * memo.
     */
    fun aliPay(activity: Activity?, orderInfo: String, listener: OnRequestListener) {
        Thread {
            val result = PayTask(activity).payV2(orderInfo, true)
            Handler(Looper.getMainLooper()).post {
                if (result["resultStatus"] == PAID) {
                    // A missing key in the result map gives an empty string rather than null.
                    listener.onSuccess(result["result"] ?: "")
                } else {
                    listener.onError(result["memo"] ?: "")
                }
            }
        }.start()
    }
}
