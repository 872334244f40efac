/*
 * Reply wrapper that pairs ts, errorCode and errorMsg with a mutable list of FocusDatas entries.
 */
package com.j176163009.gkv.mvp.model.entity

data class FocusData(
    var ts: String,
    var errorCode: String,
    var errorMsg: String,
    var data: MutableList<FocusDatas>
)
