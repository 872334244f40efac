/*
 * Server reply that carries a list of shipping addresses.
 */
package com.j176163009.gkv.mvp.model.entity

data class AddressListData(
    var ts: String,
    var errorCode: String,
    var errorMsg: String,
    var data: List<AddressInfo>
)
