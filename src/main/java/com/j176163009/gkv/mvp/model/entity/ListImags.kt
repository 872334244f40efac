/*
 * Wraps one mutable string list; equality compares the list contents.
 */
package com.j176163009.gkv.mvp.model.entity

data class ListImags (
    var data: MutableList<String>
)
