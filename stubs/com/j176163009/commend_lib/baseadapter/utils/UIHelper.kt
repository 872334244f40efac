// Stand-in for the maker's commend_lib UIHelper (com.j176163009.commend_lib, not in the tree and served
// by no registry): dp to pixels on the device's screen.
package com.j176163009.commend_lib.baseadapter.utils

import android.content.res.Resources

object UIHelper {

    @JvmStatic
    fun dip2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
