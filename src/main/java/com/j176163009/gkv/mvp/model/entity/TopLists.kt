/*
 * Pairs an integer id with title and ord, both held as strings.
 */
package com.j176163009.gkv.mvp.model.entity

data class TopLists (
        var id: Int,
        var title:  String,
        var ord: String
)
