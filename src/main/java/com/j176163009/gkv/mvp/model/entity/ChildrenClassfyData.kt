/*
 * Plain mutable holder of an Int id plus six String fields.
 */
package com.j176163009.gkv.mvp.model.entity

data class ChildrenClassfyData (
    var id: Int,
    var title: String,
    var pic: String,
    var pid: String,
    var state: String,
    var ord: String,
    var level: String
)
