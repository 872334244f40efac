/*
 * Plain holder of a device video; videoWith and videoHeight are kept as text, and check stays null
 * until set.
 */
package com.j176163009.gkv.mvp.model.entity

/**
 * A video found on the device; duration in milliseconds, check marks the one picked.
 */
class LocalVideoModel {
    var videoPath: String? = null
    var videoWith: String? = null
    var videoHeight: String? = null
    var duration: Long = 0
    var check: Boolean? = null
}
