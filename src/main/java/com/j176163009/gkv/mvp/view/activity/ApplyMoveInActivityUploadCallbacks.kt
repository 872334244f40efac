/*
 * Turns byte-level upload progress into whole percentages and posts them to the activity's
 * handler.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Message

import com.j176163009.gkv.common.UploadFileRequestBody

class ApplyMoveInActivityUploadCallbacks (val o:ApplyMoveInActivityCompressCallback):
    UploadFileRequestBody.UploadCallbacks {
    override fun onProgressUpdate(percentage: Long, total: Long) {
        // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives 51200 /
        // 2048 = 25.
        val i = (percentage * 100/total).toInt()
        val msg=Message()
        msg.what=i;
        msg.obj=o.progressView
        o.activity.handler.sendMessage(msg)
    }

    override fun onFinish() {
    }

    override fun onError() {
    }

}
