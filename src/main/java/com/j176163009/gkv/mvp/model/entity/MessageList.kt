/*
 * Mutable holder for one message entry; uid, amount and categoryId are kept as strings rather than
 * numbers.
 */
package com.j176163009.gkv.mvp.model.entity

data class MessageList(
    var message: String,
    var id: Int,
    var uid: String,
    var sendAt:String,
    var categoryId: String,
    var amount: String,
    var turnCoinState: String,
    var isJump:Boolean,
    var jumpVal: String,
    var title:String,
    var note: String
)
