/*
 * Pairs a type label with its cumulative amount, both held as text.
 */
package com.j176163009.gkv.mvp.model.entity

data class CumulativeAmountOutDtoList(
    var type: String,
    var cumulativeAmount: String
)
