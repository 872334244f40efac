/*
 * Carries a response envelope (ts, errorCode, errorMsg) around an OrderExchangeEasureListData
 * payload, parcelable so the whole result can be passed between Android components.
 */
package com.j176163009.gkv.mvp.model.entity

import android.os.Parcel
import android.os.Parcelable

data class OrderExchangeEsureData(
    var ts: String?,
    var errorCode: String?,
    var errorMsg: String?,
    var data: OrderExchangeEasureListData?
) : Parcelable {
    /**
     * Reads in the same order writeToParcel writes; the payload is rebuilt with its own class
     * loader and stays null if written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(OrderExchangeEasureListData::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ts)
        parcel.writeString(errorCode)
        parcel.writeString(errorMsg)
        // Delegates to the payload's own writeToParcel, so that class's field order governs this
        // part of the parcel.
        parcel.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderExchangeEsureData> {
        override fun createFromParcel(parcel: Parcel): OrderExchangeEsureData {
            return OrderExchangeEsureData(parcel)
        }

        override fun newArray(size: Int): Array<OrderExchangeEsureData?> {
            return arrayOfNulls(size)
        }
    }
}
