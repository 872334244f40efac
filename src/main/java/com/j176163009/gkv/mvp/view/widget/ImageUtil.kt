/*
 * Runs one Luban compression per call and turns its listener into the app's ImageCompressCallBack:
 * success with a file path, or failure with a message.
 */
package com.j176163009.gkv.mvp.view.widget

import android.content.Context
import com.j176163009.gkv.mvp.model.callback.ImageCompressCallBack
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File

object ImageUtil {

    /**
     * Compresses the image at path with Luban into a cache folder named after tag, so the pictures
     * of different slots don't overwrite each other, and reports the compressed file's path on the
     * main thread. Images of 100 KB or less come back as they are.
     */
    fun luBanCompress(context: Context, path: String, tag: String, callBack: ImageCompressCallBack) {
        val dir = File(context.cacheDir, "luban/$tag")
        // Luban writes into this folder, so it is created first; mkdirs does nothing when the
        // folder already exists.
        dir.mkdirs()
        Luban.with(context)
            .load(path)
            .ignoreBy(100)
            .setTargetDir(dir.path)
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                }

                override fun onSuccess(file: File) {
                    callBack.onSucceed(file.absolutePath)
                }

                override fun onError(e: Throwable) {
                    // Falls back to toString so the callback never receives a null message.
                    callBack.onFailure(e.message ?: e.toString())
                }
            })
            .launch()
    }
}
