/*
 * Holds a response envelope whose data field carries a single AddressData.
 */
package com.j176163009.gkv.mvp.model.entity

data class AddressDetailData(
    var ts: String,
    var errorCode: String,
    var errorMsg: String,
    var data: AddressData
)
