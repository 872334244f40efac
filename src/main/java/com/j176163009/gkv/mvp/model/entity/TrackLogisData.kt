/*
 * Wraps one TrackLogisDatas payload, held in data, together with the ts, errorCode and errorMsg
 * strings.
 */
package com.j176163009.gkv.mvp.model.entity

data class TrackLogisData(
        var ts: String,
        var errorCode: String,
        var errorMsg: String,
        var data: TrackLogisDatas
)
