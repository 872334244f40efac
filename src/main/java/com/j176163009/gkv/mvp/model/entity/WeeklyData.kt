/*
 * Wraps a list of WeeklyList items alongside ts, error code and message.
 */
package com.j176163009.gkv.mvp.model.entity

data class WeeklyData(
    var ts :String,
    var errorCode :String,
    var errorMsg : String,
    var data : List<WeeklyList>
)
