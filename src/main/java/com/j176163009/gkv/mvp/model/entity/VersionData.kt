/*
 * Holds version fields; isForcedUpdate is a String, not a Boolean, so callers must interpret its
 * text.
 */
package com.j176163009.gkv.mvp.model.entity

data class VersionData(
    var id: Int,
    var versionCode: String,
    var versionName: String,
    var packageUrl: String,
    var downloadUrl: String,
    var isForcedUpdate: String,
    var type: String,
    var notice: String
)
