package com.j176163009.gkv.mvp.model.entity

/**
 * 描述　：地址对象
 */
data class AddressData(
    var id: Int,
    var uid: Int?,
    var consigneeName: String,
    var consigneeMobile: String,
    var provinceId: Int,
    var province: String,
    var cityId: Int,
    var city: String,
    var districtId: Int,
    var district: String,
    var address: String,
    var isDefault: String
)
