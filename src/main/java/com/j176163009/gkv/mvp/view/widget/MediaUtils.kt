/*
 * Starts a new thread for each request to read a video frame with MediaMetadataRetriever, then
 * posts the result back through a handler on the main looper.
 */
package com.j176163009.gkv.mvp.view.widget

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Handler
import android.os.Looper

/**
 * Frames of videos: a shared video's card shows its first frame.
 */
object MediaUtils {

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Reads the first frame of the video at url off the main thread and hands it to the listener
     * on the main thread; null when the video can't be read.
     */
    fun getImageForVideo(url: String?, listener: OnLoadVideoImageListener) {
        Thread {
            val retriever = MediaMetadataRetriever()
            val bitmap = try {
                if (url != null && url.startsWith("http")) {
                    // http and https URLs go through the overload that takes request headers, here
                    // an empty map; anything else is passed as a path.
                    retriever.setDataSource(url, HashMap())
                } else {
                    retriever.setDataSource(url)
                }
                retriever.frameAtTime
            } catch (e: Exception) {
                null
            } finally {
                // Released whether or not the frame was read.
                retriever.release()
            }
            mainHandler.post { listener.onLoadImage(bitmap) }
        }.start()
    }

    interface OnLoadVideoImageListener {
        fun onLoadImage(bitmap: Bitmap?)
    }
}
