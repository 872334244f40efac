/*
 * Holds one search entry as three strings: type, val and msg.
 */
package com.j176163009.gkv.mvp.model.entity

data class SearchClassfy(
    var type: String,
    var `val`: String,
    var msg: String
)
