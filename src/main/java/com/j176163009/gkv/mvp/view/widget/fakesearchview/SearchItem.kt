/*
 * Each implementation decides its own match rule; the text may be null.
 */
package com.j176163009.gkv.mvp.view.widget.fakesearchview

/**
 * An item a search view can filter by the typed text.
 */
interface SearchItem {
    fun match(constraint: CharSequence?): Boolean
}
