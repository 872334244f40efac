/*
 * Holds an order payload (address, totals, cart flag, token price, available amount and per-store
 * order list) and makes it Parcelable so Android can pass it between components. The secondary
 * constructor reads the fields back in exactly the order writeToParcel writes them, and CREATOR is
 * the entry point Android calls to rebuild instances.
 */
package com.j176163009.gkv.mvp.model.entity

import android.os.Parcel
import android.os.Parcelable

data class OrderEasureListData(
    var addressInfo: AddressInfo?,
    var totalAmount: String?,
    var tokenAmount: String?,
    var isCart: Boolean,
    var tokenPrice: String?,
    var availableAmount: String?,
    var storeOrderList: MutableList<StoreOrderList>?
) : Parcelable {
    /**
     * Reads must follow writeToParcel's order field for field; swapping any two shifts every later
     * value into the wrong property.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(AddressInfo::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(StoreOrderList)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(addressInfo, flags)
        parcel.writeString(totalAmount)
        parcel.writeString(tokenAmount)
        parcel.writeByte(if (isCart) 1 else 0)
        parcel.writeString(tokenPrice)
        parcel.writeString(availableAmount)
        parcel.writeTypedList(storeOrderList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderEasureListData> {
        override fun createFromParcel(parcel: Parcel): OrderEasureListData {
            return OrderEasureListData(parcel)
        }

        override fun newArray(size: Int): Array<OrderEasureListData?> {
            return arrayOfNulls(size)
        }
    }
}
