/*
 * OkHttp request body that streams a file in 8 KiB chunks and calls back after each chunk with the
 * bytes sent so far and the file length. onFinish follows a complete write. An IOException calls
 * onError and is then rethrown, so OkHttp still fails the request.
 */
package com.j176163009.gkv.common

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import java.io.File
import java.io.IOException

/**
 * A file upload that reports how many of its bytes have been sent.
 */
class UploadFileRequestBody(private val file: File, private val contentType: String,
                            private val callbacks: UploadCallbacks) : RequestBody() {

    override fun contentType(): MediaType? = contentType.toMediaTypeOrNull()

    override fun contentLength(): Long = file.length()

    override fun writeTo(sink: BufferedSink) {
        val total = file.length()
        var sent = 0L
        try {
            file.inputStream().use { input ->
                val buffer = ByteArray(8192)
                var read = input.read(buffer)
                while (read != -1) {
                    sink.write(buffer, 0, read)
                    sent += read
                    callbacks.onProgressUpdate(sent, total)
                    read = input.read(buffer)
                }
            }
        } catch (e: IOException) {
            callbacks.onError()
            throw e
        }
        callbacks.onFinish()
    }

    interface UploadCallbacks {
        /**
         * percentage receives the byte count sent, for example 16384 after two full chunks; the
         * share must be worked out from total.
         */
        fun onProgressUpdate(percentage: Long, total: Long)
        fun onError()
        fun onFinish()
    }
}
