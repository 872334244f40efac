/*
 * One shared listener whose onGlobalLayout does nothing, so attaching it changes no layout.
 */
package com.j176163009.gkv.mvp.view.activity

import android.view.ViewTreeObserver

/**
 * Listens to the search history's layout passes; the history needs nothing done on them.
 */
internal object GlobalLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {}
}
