/*
 * Every call returns the same path, so each new picture replaces the last one.
 */
package com.j176163009.gkv.mvp.view.widget

import android.content.Context
import java.io.File

/**
 * The file the ID card camera saves its picture to, in the app's own files.
 */
object DataFileUtil {

    fun getSaveFile(context: Context): File = File(context.filesDir, "pic.jpg")
}
