/*
 * Pairs a draft count with the list of draft videos; the count is stored separately from the
 * list's size.
 */
package com.j176163009.gkv.mvp.model.entity

data class MyDraftVideo(
    var totalNum :Int,
    var draftBoxList : MutableList<FindVideoList>
)
