/*
 * Every text or size change runs fit. fit measures the text with a copy of the paint and steps the
 * size down one pixel at a time, starting from the size read at construction, until the text fits
 * or the minimum is reached. Results are cached by width and text, so a value already seen skips
 * the measuring.
 */
package com.j176163009.gkv.mvp.view.widget.autoedittext

import android.content.Context
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatEditText

/**
 * An amount field whose text shrinks to fit its width, from the size it was given down to the
 * minimum size.
 */
class AutoFitEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        AppCompatEditText(context, attrs) {

    /**
     * Read once, from the size the layout gave; later fits change textSize itself.
     */
    private val maxTextSize = textSize
    /**
     * Starts at 0, so until setMinTextSize is called the text may shrink all the way to 0 px.
     */
    private var minTextSize = 0f
    private var enableSizeCache = true
    private val sizeCache = HashMap<String, Float>()

    /**
     * The smallest size in sp.
     */
    fun setMinTextSize(size: Float) {
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, resources.displayMetrics)
        // Cached sizes were bounded by the old minimum, so they are dropped.
        sizeCache.clear()
        fit()
    }

    fun setEnableSizeCache(enable: Boolean) {
        enableSizeCache = enable
        sizeCache.clear()
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        fit()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fit()
    }

    private fun fit() {
        // Also called while the EditText is being built, before this class's fields are set.
        val available = width - compoundPaddingLeft - compoundPaddingRight
        if (width == 0 || available <= 0) return
        val content = text?.toString() ?: ""
        // For example "600:1250.00", meaning 600 px of room and that text.
        val key = "$available:$content"
        val size = (if (enableSizeCache) sizeCache[key] else null) ?: fittingSize(content, available).also {
            if (enableSizeCache) sizeCache[key] = it
        }
        if (size != textSize) setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    private fun fittingSize(content: String, available: Int): Float {
        // A copy, so trying sizes does not change the paint the field draws with.
        val measure = TextPaint(paint)
        var size = maxTextSize
        measure.textSize = size
        while (size > minTextSize && measure.measureText(content) > available) {
            size = maxOf(size - 1f, minTextSize)
            measure.textSize = size
        }
        return size
    }
}
