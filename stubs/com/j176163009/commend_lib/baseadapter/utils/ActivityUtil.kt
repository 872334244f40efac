// Stand-in for the maker's commend_lib ActivityUtil (com.j176163009.commend_lib, not in the tree and
// served by no registry): the activity behind a context.
package com.j176163009.commend_lib.baseadapter.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object ActivityUtil {

    @JvmStatic
    fun getActivity(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }
}
