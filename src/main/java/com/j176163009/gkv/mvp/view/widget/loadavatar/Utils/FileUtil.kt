/*
 * Three ways to put a media file into the app's folders, each ending in scanFile so the media
 * scanner picks the file up. saveFile and copyFile do their work on the calling thread. downMp4
 * downloads on an RxJava io thread and reports back on the main thread. Each one creates the
 * target's parent folders first.
 */
package com.j176163009.gkv.mvp.view.widget.loadavatar.Utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.j176163009.gkv.extensions.PIC_FILE
import com.j176163009.gkv.extensions.RECORD_VIDEO_PATH
import com.j176163009.gkv.mvp.view.widget.AppUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Saves pictures and videos into the app's folders on external storage and tells the gallery.
 */
object FileUtil {

    /**
     * The bitmap as a JPEG in the picture folder.
     */
    fun saveFile(context: Context, fileName: String, bitmap: Bitmap) {
        val file = File(PIC_FILE, fileName)
        file.parentFile?.mkdirs()
        // Quality 100 is the highest JPEG quality. use closes the stream even if compress throws.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        scanFile(context, file)
        AppUtil.showToast("图片已保存至：${file.absolutePath}")
    }

    /**
     * Downloads the video at url into the video folder in the background; showToast tells the
     * user how it went.
     */
    fun downMp4(context: Context, url: String, fileName: String, showToast: Boolean) {
        // Only the application context is kept for the later callbacks, so the download does not
        // hold on to the caller.
        val appContext = context.applicationContext
        Observable.fromCallable {
            val file = File(RECORD_VIDEO_PATH, fileName)
            file.parentFile?.mkdirs()
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                FileOutputStream(file).use { out -> response.body!!.byteStream().copyTo(out) }
            }
            file
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ file ->
                    scanFile(appContext, file)
                    if (showToast) AppUtil.showToast("视频已保存至：${file.absolutePath}")
                }, {
                    // Any error from the request, the copy or creating the file lands here.
                    // Without showToast it is dropped silently.
                    if (showToast) AppUtil.showToast("视频保存失败")
                })
    }

    /**
     * Copies the file at srcPath to dirPath/fileName.
     */
    fun copyFile(srcPath: String, dirPath: String, fileName: String, context: Context) {
        val file = File(dirPath, fileName)
        file.parentFile?.mkdirs()
        // Passing true overwrites an existing target. copyTo throws if there is no file at
        // srcPath.
        File(srcPath).copyTo(file, true)
        scanFile(context, file)
    }

    private fun scanFile(context: Context, file: File) {
        // Hands the file's Uri to the media scanner, so gallery apps list it.
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
    }
}
