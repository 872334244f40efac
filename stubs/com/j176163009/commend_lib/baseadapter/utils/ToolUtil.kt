// Stand-in for the maker's commend_lib ToolUtil (com.j176163009.commend_lib, not in the tree and served
// by no registry): empty checks, checked casts, and copying a text to the clipboard with a toast.
package com.j176163009.commend_lib.baseadapter.utils

import android.app.ActivityThread
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

object ToolUtil {

    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()

    /** The object as the class, or null when it is not one. */
    @JvmStatic
    fun <T> cast(obj: Any?, clazz: Class<T>): T? = if (clazz.isInstance(obj)) clazz.cast(obj) else null

    @JvmStatic
    fun <T> cast(obj: Any?, clazz: Class<T>, defaultValue: T): T = cast(obj, clazz) ?: defaultValue

    @JvmStatic
    fun copyToClipboardAndToast(text: String?) {
        val context: Context = ActivityThread.currentApplication() ?: return
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text ?: ""))
        Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_SHORT).show()
    }
}
