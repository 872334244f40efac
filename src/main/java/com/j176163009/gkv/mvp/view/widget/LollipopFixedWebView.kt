/*
 * Swaps the context given to WebView before the superclass is built. A companion function is used
 * because no instance exists yet at that point.
 */
package com.j176163009.gkv.mvp.view.widget

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

/**
 * A WebView that can be inflated on Android 5.0-5.1, whose WebView fails with an AppCompat
 * context there; it is given a plain configuration context on those versions.
 */
class LollipopFixedWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        WebView(fixedContext(context), attrs) {

    companion object {
        private fun fixedContext(context: Context): Context {
            // Applies to API 21 and 22 only, where the context gets an empty Configuration; other
            // versions keep the given context.
            return if (Build.VERSION.SDK_INT in 21..22) {
                context.createConfigurationContext(Configuration())
            } else {
                context
            }
        }
    }
}
