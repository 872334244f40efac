/*
 * Local-video helpers: an Rx query of the media store into LocalVideoModel rows, a path converter
 * for loading, a seconds formatter, and folder creation and deletion in the app's storage. None of
 * them share state; each works only from its arguments.
 */
package com.j176163009.gkv.mvp.view.widget

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import com.j176163009.gkv.mvp.model.entity.LocalVideoModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

object VideoUtil {

    /**
     * The videos on the device, newest first, read from the media store off the main thread and
     * delivered on it.
     */
    fun getLocalVideoFiles(context: Context): Observable<ArrayList<LocalVideoModel>> =
            Observable.fromCallable {
                val videos = ArrayList<LocalVideoModel>()
                // The cursor is read by position, so this column order must match the indices 0 to
                // 3 used below.
                val columns = arrayOf(MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT)
                // A null cursor gives an empty list, and use closes the cursor even if a read
                // throws. The query runs only once the observable is subscribed.
                context.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                        null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")?.use { cursor ->
                    while (cursor.moveToNext()) {
                        val video = LocalVideoModel()
                        video.videoPath = cursor.getString(0)
                        video.duration = cursor.getLong(1)
                        video.videoWith = cursor.getString(2)
                        video.videoHeight = cursor.getString(3)
                        videos.add(video)
                    }
                }
                videos
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * A path Glide can load: a web address as it is, a local file as a file uri.
     */
    fun getVideoFilePath(path: String?): String = when {
        path.isNullOrEmpty() -> ""
        path.startsWith("http") -> path
        else -> Uri.fromFile(File(path)).toString()
    }

    /**
     * mm:ss, or h:mm:ss from an hour on.
     */
    fun convertSecondsToTime(seconds: Long): String {
        // 3725 gives 1:02:05, and 65 gives 01:05 because the hour is left out below one hour.
        val h = seconds / 3600
        val m = seconds / 60 % 60
        val s = seconds % 60
        return if (h > 0) String.format("%d:%02d:%02d", h, m, s) else String.format("%02d:%02d", m, s)
    }

    /**
     * The folder dirName in the app's external files folder, made if missing.
     */
    fun getTrimmedVideoDir(context: Context, dirName: String): String? {
        // Without external storage the internal files folder is used; null comes back only when
        // the folder cannot be made.
        val root = context.getExternalFilesDir(null) ?: context.filesDir
        val dir = File(root, dirName)
        if (!dir.exists() && !dir.mkdirs()) return null
        return dir.absolutePath
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    fun deleteFile(file: File) {
        file.deleteRecursively()
    }
}
