/*
 * Holds one goods entry, where every field except the Int id is a String.
 */
package com.j176163009.gkv.mvp.model.entity

data class WeeklyList(
    var id : Int,
    var goodsName :String,
    var goodsSubtitle : String,
    var goodsImg :String,
    var cost : String,
    var price : String,
    var givingToken : String
)
