/*
 * Counts down the same way as CountdownButton, with text colours taken from the countdown_red_text
 * colour state list when it is built.
 */
package com.j176163009.gkv.mvp.view.widget

import android.content.Context
import android.util.AttributeSet
import com.j176163009.gkv.R

/**
 * The red-text form of CountdownButton.
 */
class CountdownRedButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        CountdownButton(context, attrs) {

    init {
        setTextColor(resources.getColorStateList(R.color.countdown_red_text, null))
    }
}
