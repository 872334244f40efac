/*
 * Describes one earning record; every field, amount and createAt included, is a plain string.
 */
package com.j176163009.gkv.mvp.model.entity

data class EarningRecordList(
    var amount: String,
    var createAt: String,
    var remark: String,
    var extendId: String,
    var tokenType: String, // 入账类型.
    var instructions: String,
)
