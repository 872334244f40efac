/*
 * Response wrapper: timestamp, error code and message, and a list of AtMeDatas.
 */
package com.j176163009.gkv.mvp.model.entity

data class AtMeData(
    var ts: String,
    var errorCode: String,
    var errorMsg: String,
    var data: List<AtMeDatas>
)
