package com.j176163009.gkv.mvp.view.widget

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

object MultipleFilesUtil {

    /**
     * One form part per image, each under the same field name.
     */
    fun imagesToMultipartBodyParts(key: String, files: List<File>): List<MultipartBody.Part> =
            files.map { MultipartBody.Part.createFormData(key, it.name, it.asRequestBody("image/*".toMediaTypeOrNull())) }
}
