/*
 * Wraps one MyDXTIncomeData payload with string ts, errorCode and errorMsg fields.
 */
package com.j176163009.gkv.mvp.model.entity

data class MyIncomeData(
    var ts: String,
    var errorCode: String,
    var errorMsg: String,
    var data: MyDXTIncomeData
)
