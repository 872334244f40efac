/*
 * Only recolours the flash-sale clock. This init runs after the parent's constructor, so these
 * colours replace any text colour or background set in the layout XML.
 */
package com.j176163009.gkv.mvp.view.widget.counttime

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

/**
 * The flash-sale clock in the daily-special header of the goods detail: white on the page's purple.
 */
class SnapUpCountDownTimerBlueView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        SnapUpCountDownTimerView(context, attrs) {

    init {
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.rgb(135, 93, 231))
    }
}
