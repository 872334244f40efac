/*
 * Pairs a frozen total, kept as a string, with its mutable record list.
 */
package com.j176163009.gkv.mvp.model.entity

data class DxtFrozenDatas(
    var totalTokenFrozen: String,
    var tokenFrozenRecordList : MutableList<TokenFrozenRecordList>
)
