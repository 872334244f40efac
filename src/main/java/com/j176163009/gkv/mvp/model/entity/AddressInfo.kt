package com.j176163009.gkv.mvp.model.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A shipping address, or a pickup site parsed from its JSON; isDefault is "yes" or "no".
 */
@Parcelize
data class AddressInfo(
    var id: Int,
    var consigneeName: String?,
    var consigneeMobile: String?,
    var provinceId: String?,
    var cityId: String?,
    var districtId: String?,
    var province: String?,
    var city: String?,
    var district: String?,
    var address: String?,
    var isDefault: String?,
    var uid: String?
) : Parcelable
