package com.j176163009.gkv.mvp.view.widget

object CommonUtils {

    /**
     * A mainland mobile number: 11 digits starting with 13-19.
     */
    fun isMobileNO(mobile: String): Boolean {
        return mobile.matches(Regex("1[3-9]\\d{9}"))
    }
}
