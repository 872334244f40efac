/*
 * Carries two non-null mutable strings, jumpVal and type, as one value.
 */
package com.j176163009.gkv.mvp.model.entity

data class KeyWordSearchData(
    var jumpVal:String,
    var type:String,
)
