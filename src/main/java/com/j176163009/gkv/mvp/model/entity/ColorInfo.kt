/*
 * Holds only an image URL, which is empty until set.
 */
package com.j176163009.gkv.mvp.model.entity

/**
 * One picture of the mall home's top gallery.
 */
class ColorInfo {
    var imgUrl: String = ""
}
