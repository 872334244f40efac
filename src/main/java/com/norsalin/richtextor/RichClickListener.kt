/*
 * Throttles clicks: onClick stamps the time, and isClickHandled is true within 500 ms.
 */
package com.norsalin.richtextor

import com.norsalin.richtextor.model.RichModel

open class RichClickListener {

    var lastClickTime = 0L

    /**
     * 是否需要拦截
     */
    fun isClickHandled() =
        lastClickTime + SPLIT_TIME > System.currentTimeMillis()

    companion object {

        private const val SPLIT_TIME = 500

    }

    /**
     * Overrides must call super, or the throttle timestamp never updates.
     */
    open fun onClick(richModel: RichModel) {
        lastClickTime = System.currentTimeMillis()
    }

}
