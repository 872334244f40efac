/*
 * Wires a root view's touch listener to the field's focus and the input method service; it keeps
 * no state beyond the listener it sets.
 */
package com.j176163009.gkv.mvp.view.widget.autoedittext

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

object AutoFitEditTextUtil {

    /**
     * A tap on the page around the field ends the editing: the keyboard goes and the field loses
     * its focus to the page.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setNormalization(context: Context, rootView: View, editText: AutoFitEditText) {
        // The root must be focusable in touch mode, or requestFocus below could not take the focus
        // from the field.
        rootView.isFocusableInTouchMode = true
        rootView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN && editText.hasFocus()) {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(editText.windowToken, 0)
                rootView.requestFocus()
            }
            // Returning false leaves the touch to the root's own handling; touches a child
            // consumes never reach this listener.
            false
        }
    }
}
