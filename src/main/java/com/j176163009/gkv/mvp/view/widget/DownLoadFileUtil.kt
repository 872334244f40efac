/*
 * Loads an image from a URL into a Bitmap with Glide and hands it to a DownImageListener, and
 * saves a Bitmap as a JPEG under external storage before asking the media scanner to index it.
 * Both paths report through the same single callback, onDownLoadImageSuccess, which gets null when
 * the load fails. The two public methods are independent, so a caller may chain them: download,
 * then save the Bitmap it receives.
 */
package com.j176163009.gkv.mvp.view.widget

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.j176163009.gkv.common.MyApplication
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Random

object DownLoadFileUtil {
    /***
     * 下载网络图片为bitmap
     */
    fun downNetworkImage(url: String, ondownImage: DownImageListener?) {
        // Glide runs the request against the application object and delivers the decoded Bitmap on
        // the CustomTarget below.
        Glide.with(MyApplication.instence).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {

            override fun onResourceReady(resource: Bitmap,
                                         transition: Transition<in Bitmap>?) {
                try {
                    ondownImage?.onDownLoadImageSuccess(resource)
                } catch (e: Exception) {
                    // Any exception thrown inside the listener is swapped for a bare
                    // NullPointerException, so the original message and cause are lost.
                    throw NullPointerException()
                }
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                // Failure uses the success callback with a null Bitmap, so listeners must check
                // for null to tell a failed load apart.
                ondownImage?.onDownLoadImageSuccess(null)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }

    fun saveBitmapToDisk(bitmap: Bitmap?, ondownImage: DownImageListener?) {
        // A null bitmap fails at once, before any folder or file is created.
        bitmap ?: throw NullPointerException()
        val folderPath = Environment.getExternalStorageDirectory().absolutePath + "/daqapp/"
        val dir2 = File(folderPath)
        if (!dir2.exists()) {
            // mkdir creates only the last folder level and its result is not checked.
            dir2.mkdir()
        }
        // The name is a number from 0 to 99999, for example 4821.jpg; if the number repeats,
        // FileOutputStream overwrites the older file at that path.
        val name = Random().nextInt(100000).toString()
        val file = File(folderPath + name + ".jpg")
        val outStream = BufferedOutputStream(FileOutputStream(file))
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)
        outStream.flush()
        outStream.close() // 记得要关闭流！
        ondownImage?.onDownLoadImageSuccess(bitmap)
        // The scan runs after the listener, so the gallery may not list the file yet while the
        // callback runs.
        galleryAddPic(file.absolutePath)

    }


    /**
     * 通知图库更新
     *
     * @param picFileFullName
     */
    private fun galleryAddPic(picFileFullName: String) {
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val contentUri = Uri.fromFile(File(picFileFullName))
        mediaScanIntent.data = contentUri
        MyApplication.instence.sendBroadcast(mediaScanIntent)
    }

    interface DownImageListener {
        fun onDownLoadImageSuccess(bitmap: Bitmap?)
    }


}
