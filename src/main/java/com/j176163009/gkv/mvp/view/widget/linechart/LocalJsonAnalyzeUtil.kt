/*
 * Reads the whole asset as text, closing the stream afterwards, and lets Gson map it onto type. A
 * missing file throws.
 */
package com.j176163009.gkv.mvp.view.widget.linechart

import android.content.Context
import com.google.gson.Gson

/**
 * Reads a JSON file of the app's assets into an object of the given class.
 */
object LocalJsonAnalyzeUtil {

    fun <T> JsonToObject(context: Context, fileName: String, type: Class<T>): T {
        val json = context.assets.open(fileName).bufferedReader().use { it.readText() }
        return Gson().fromJson(json, type)
    }
}
