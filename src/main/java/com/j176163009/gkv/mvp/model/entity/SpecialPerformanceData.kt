/*
 * Carries a timestamp, error code and message alongside a list of performance entries.
 */
package com.j176163009.gkv.mvp.model.entity

data class SpecialPerformanceData(
        var ts: String,
        var errorCode: String,
        var errorMsg: String,
        var data: List<SpecialPerformanceList>
)
