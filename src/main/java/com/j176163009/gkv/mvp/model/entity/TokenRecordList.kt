/*
 * Holds one token record as five non-null strings, including amount, createAt and remark.
 */
package com.j176163009.gkv.mvp.model.entity

data class TokenRecordList(
    var amount: String,
    var createAt: String,
    var remark: String,
    var extendId: String,
    var id: String
)
