/*
 * Replaces all of an EditText's input filters with one that drops any insertion equal to exactly
 * one space; longer text containing spaces passes unchanged.
 */
package com.j176163009.gkv.mvp.view.widget

import android.text.InputFilter
import android.widget.EditText

object EditTextUtil {
    /**
     * 方法描述：设置禁止输入空格
     */

    fun setEditTextInhibitInputSpace(editText: EditText) {
        editText.filters = arrayOf<InputFilter>(InputFilter { source, start, end, dest, dstart, dend ->
            if (source == " ") {        //禁止输入空格
                return@InputFilter ""
            }
            null
        })
    }
}
