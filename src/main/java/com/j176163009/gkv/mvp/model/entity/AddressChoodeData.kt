package com.j176163009.gkv.mvp.model.entity

/**
 * 描述　：地址选择数据模型
 */
data class AddressChoodeData(
    var ts: String,
    var errorCode: String,
    var errorMsg: String,
    var data: List<AddressChoose>
)
