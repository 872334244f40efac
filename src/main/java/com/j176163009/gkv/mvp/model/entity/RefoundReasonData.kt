/*
 * Pairs a reason string with a mutable isCheck flag; data-class equality compares both.
 */
package com.j176163009.gkv.mvp.model.entity

data class RefoundReasonData(
    var reason:String,
    var isCheck:Boolean
)
