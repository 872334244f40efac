/*
 * Turns a compressed image file into a multipart upload for the activity's presenter. The file is
 * wrapped in an UploadFileRequestBody whose callbacks report byte progress. The progress goes back
 * to the activity's handler, which moves the supplied progress view. A compression failure is
 * ignored, so nothing is uploaded.
 */
package com.j176163009.gkv.mvp.view.activity

import com.j176163009.gkv.common.UploadFileRequestBody
import com.j176163009.gkv.mvp.model.callback.ImageCompressCallBack
import com.j176163009.gkv.mvp.view.widget.MaskingProgressView

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ApplyMoveInActivityCompressCallback(val activity: ApplyMoveInActivity,
                                          val productType: String,
                                          val progressView: MaskingProgressView) : ImageCompressCallBack {
    override fun onSucceed(filePath: String) {
        val file = File(filePath);
        val requestFile = RequestBody.create("image/png".toMediaTypeOrNull(), file);
        val uploadFileRequestBody = UploadFileRequestBody(file,"image/*",
            ApplyMoveInActivityUploadCallbacks(this));
        val body = MultipartBody.Part.createFormData("file", file?.name, uploadFileRequestBody)
        // The "goods" argument is fixed, while productType is passed through unchanged; with a
        // null presenter the safe call skips the upload entirely.
        activity.mPresenter?.upLoadIdCard(body, "goods",productType);
    }

    override fun onFailure(msg: String) {
    }

}
