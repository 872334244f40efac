/*
 * Pairs an integer id with topic and useNum, both held as strings.
 */
package com.j176163009.gkv.mvp.model.entity

data class TopListDatas (
        var id: Int,
        var topic:  String,
        var useNum: String
)
