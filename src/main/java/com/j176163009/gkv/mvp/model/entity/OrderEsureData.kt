/*
 * Wraps an OrderEasureListData payload in an envelope of ts, errorCode and errorMsg, and makes the
 * whole object Parcelable. The nested payload is written with writeParcelable, so its class name
 * travels with it and it is rebuilt through its own CREATOR.
 */
package com.j176163009.gkv.mvp.model.entity

import android.os.Parcel
import android.os.Parcelable

data class OrderEsureData(
    var ts: String?,
    var errorCode: String?,
    var errorMsg: String?,

    var data: OrderEasureListData?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(OrderEasureListData::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ts)
        parcel.writeString(errorCode)
        parcel.writeString(errorMsg)
        parcel.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderEsureData> {
        override fun createFromParcel(parcel: Parcel): OrderEsureData {
            return OrderEsureData(parcel)
        }

        override fun newArray(size: Int): Array<OrderEsureData?> {
            return arrayOfNulls(size)
        }
    }
}
