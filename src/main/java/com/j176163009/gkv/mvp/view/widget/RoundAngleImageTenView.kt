/*
 * Only the radius changes. RoundAngleImageView reads radiusDp at draw time, so the override
 * applies.
 */
package com.j176163009.gkv.mvp.view.widget

import android.content.Context
import android.util.AttributeSet

/**
 * An image with 10dp rounded corners.
 */
class RoundAngleImageTenView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        RoundAngleImageView(context, attrs) {

    override val radiusDp = 10f
}
