package com.j176163009.gkv.mvp.model.entity

/**
 * Response wrapper with timestamp, error code and message around one GoodsDetail object.
 */
data class GoodsDetailData(
        var ts : String,
        var errorCode : String,
        var errorMsg : String,
        var data : GoodsDetail
)
