/*
 * Each setListener call builds an instance that registers a global layout listener on the window's
 * decor view. That listener compares each visible frame height with the last height that counted,
 * and reports large drops as the keyboard showing and large rises as it hiding.
 */
package com.j176163009.gkv.mvp.view.widget

import android.app.Activity
import android.graphics.Rect
import android.view.View

/**
 * Tells an activity when the soft keyboard opens or closes, from how far the window's visible
 * height shrinks or grows back; the height handed on is that change in pixels.
 */
class SoftKeyBoardListener private constructor(activity: Activity) {

    private val rootView: View = activity.window.decorView
    private var visibleHeight = 0
    private var listener: OnSoftKeyBoardChangeListener? = null

    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            rootView.getWindowVisibleDisplayFrame(rect)
            val height = rect.height()
            when {
                // The first layout only records the starting height.
                visibleHeight == 0 -> visibleHeight = height
                visibleHeight - height > MIN_KEYBOARD_HEIGHT -> {
                    listener?.keyBoardShow(visibleHeight - height)
                    // For example, 1920 dropping to 1100 reports 820 and makes 1100 the new
                    // reference. Changes of 200 px or less leave the reference unchanged.
                    visibleHeight = height
                }
                height - visibleHeight > MIN_KEYBOARD_HEIGHT -> {
                    listener?.keyBoardHide(height - visibleHeight)
                    visibleHeight = height
                }
            }
        }
    }

    interface OnSoftKeyBoardChangeListener {
        fun keyBoardShow(height: Int)
        fun keyBoardHide(height: Int)
    }

    companion object {
        // Smaller changes are bars and insets, not a keyboard.
        private const val MIN_KEYBOARD_HEIGHT = 200

        fun setListener(activity: Activity, listener: OnSoftKeyBoardChangeListener) {
            SoftKeyBoardListener(activity).listener = listener
        }
    }
}
