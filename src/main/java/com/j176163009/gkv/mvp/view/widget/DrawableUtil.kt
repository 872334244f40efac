/*
 * Installs a touch listener on the field. When the finger lifts, it checks whether the touch lies
 * over the left or right compound drawable and reports that drawable through OnDrawableListener.
 */
package com.j176163009.gkv.mvp.view.widget

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

/**
 * Tells taps on an EditText's left or right drawable to the listener (e.g. the eye that shows the
 * password); other touches go on to the field as usual.
 */
@SuppressLint("ClickableViewAccessibility")
class DrawableUtil(editText: EditText, private val listener: OnDrawableListener) {

    init {
        editText.setOnTouchListener { v, event ->
            if (event.action != MotionEvent.ACTION_UP) return@setOnTouchListener false
            val field = v as EditText
            // compoundDrawables is ordered left, top, right, bottom, so indexes 0 and 2 are the
            // two sides.
            val left = field.compoundDrawables[0]
            val right = field.compoundDrawables[2]
            when {
                left != null && event.x <= field.paddingLeft + left.bounds.width() -> {
                    listener.onLeft(v, left)
                    true
                }
                // The hit zone starts at the drawable's left edge. With width 600, paddingRight 20
                // and a 48 px drawable, any x ≥ 532 counts. The left side is tested first.
                right != null && event.x >= field.width - field.paddingRight - right.bounds.width() -> {
                    listener.onRight(v, right)
                    true
                }
                else -> false
            }
        }
    }

    interface OnDrawableListener {
        fun onLeft(v: View, left: Drawable)

        fun onRight(v: View, right: Drawable)
    }
}
